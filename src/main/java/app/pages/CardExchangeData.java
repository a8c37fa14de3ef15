/*
 * Holds one shared set of exchange flags, indexes and counters, created on first getInstance call
 * with every field false or zero.
 */
package app.pages;

import android.util.Log;

import java.io.Serializable;

public class CardExchangeData implements Serializable {

    private static CardExchangeData instance=null;
    private static final String logTag = "a";

    public boolean isSelected;
    public boolean isLocked;
    public boolean isExchangeDone;

    public int cardIndex;
    public int roundIndex;
    public int seatIndex;
    public int exchangeCount;

    public boolean isUserTurn;
    public boolean hasTakenCard;

    private CardExchangeData() {

        Log.d(logTag, "CardExchangeDataOnline: ");

        isExchangeDone=false;
        exchangeCount=0;
        hasTakenCard = false;
        isSelected=false;
        isLocked=false;
        cardIndex=0;
        roundIndex=0;
        seatIndex=0;
        isUserTurn=false;

    }

    public static CardExchangeData getInstance() {
        if (instance == null) {
            instance = new CardExchangeData();
        }
        return instance;
    }


    public void reset(){

        Log.d(logTag, "ClearAll: ");
        // Swaps in a new shared object instead of clearing this one, so a caller still holding the
        // old reference keeps stale values and must call getInstance again.
        instance=new CardExchangeData();
    }

}
