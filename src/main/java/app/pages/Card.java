package app.pages;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resources.DrawableIds;
import table.CardLayout;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Card view built from a "suit-rank" string. The suit and rank fields are transient, so Java
 * serialization does not keep them.
 */
public class Card extends ImageView implements Comparable, Serializable {

    public static Comparator ORDER_TRUMP_FIRST, ORDER_RANK_DESC, ORDER_SUIT_RANK;

    private transient String suit;
    private transient int rank;
    private transient int imageRank;

    private static final String logTag="b";

    static {
        // Reads the trump suit at the time of each compare. A non-trump card sorts before a trump
        // card; within the same group a lower rank sorts first, and equal ranks give 0.
        ORDER_TRUMP_FIRST= new Comparator() {
            public int compareCards(Card o1, Card o2) {
                String trumpSuit = GameState.getInstance().trumpSuit;
                boolean trump1 = o1.getSuit().contentEquals(trumpSuit);
                if (trump1 != o2.getSuit().contentEquals(trumpSuit)) {
                    return trump1 ? 1 : -1;
                }
                return Integer.compare(o1.getRank(), o2.getRank());
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareCards( (Card)o1, (Card)o2);
            }

        };

        // Puts higher ranks first.
        ORDER_RANK_DESC = new Comparator() {
            public int compareCards(Card o1, Card o2) {
                if (o1.getRank() > o2.getRank()){
                    return -1;
                } else {
                    return o1.getRank() < o2.getRank() ? 1 : 0;
                }
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareCards( (Card)o1, (Card)o2);
            }

        };

        // Same order as compareSuitThenRank: higher getSuitInt first, then higher rank.
        ORDER_SUIT_RANK = new Comparator() {
            public int compareCards(Card o1, Card o2) {
                if (o1.getSuitInt() > o2.getSuitInt()) {
                    return -1;
                } else if (o1.getSuitInt() < o2.getSuitInt()){
                    return 1;
                } else if (o1.getRank() > o2.getRank()){
                    return -1;
                } else {
                    return o1.getRank() < o2.getRank() ? 1 : 0;
                }
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareCards( (Card)o1, (Card)o2);
            }

        };

    }

    public Card(Context context) {
        super(context);
    }


    /**
     * True when oldCard holds against newCard. That happens when oldCard has rank 16, or rank 15
     * (against a new card other than 16), or a higher rank in the same suit, or is trump against a
     * non-trump new card below 15. Example without the seven-high rule: old "l-12", new "l-9" gives
     * true.
     */
    public static boolean beats(Card newCard, Card oldCard) {
        String newSuit = newCard.getSuit();
        String oldSuit = oldCard.getSuit();
        int newRank =newCard.getRank();
        int oldRank = oldCard.getRank();

        // A rank 16 new card never matches while special ranks are active
        return (newRank != 16 || !GameState.getInstance().isSevenHigh) && (
                // Old card has rank 16
                oldRank == 16 ||
                // Old card has rank 15 and new card isn't rank 16
                (oldRank == 15 && newRank != 16) ||
                // Old card has rank 15 and new card is trump
                (oldRank == 15 && newSuit.contentEquals(GameState.getInstance().trumpSuit))
                ||
                // Old is higher and same suit
                (oldRank > newRank && newSuit.contentEquals(oldSuit))
                ||
                // Old is trump and new isn't
                (oldSuit.contentEquals(GameState.getInstance().trumpSuit) && !newSuit.contentEquals(GameState.getInstance().trumpSuit) && newRank < 15));

    }
    /**
     * "j" maps to 0 and any unknown string to -1. The descending suit orders therefore put unknown
     * suits after all known ones.
     */
    private int getSuitInt(){
        if (suit.contentEquals("l")){
            return 1;
        } else if (suit.contentEquals("f")){
            return 2;
        } else if (suit.contentEquals("c")){
            return 3;
        } else if (suit.contentEquals("k")){
            return 4;
        } else if (suit.contentEquals("j")){
            return 0;
        }
        return -1;
    }

    public boolean sameRankAndSuit(Card card) {
        if ((getRank() == card.getRank())
                && (getSuit().contentEquals(card.getSuit()))) {
            return true;
        }
        return false;
    }

    // Sets up the card from a "suit-rank" string
    public void initFromString(String cardString){

        // Load the card data
        String cardData[] = cardString.split("-");
        // "k-15" splits into "k" and 15. Input without "-", or with a rank that is not a number,
        // throws here.
        String cSuit = cardData[0];
        int cRank = Integer.valueOf(cardData[1]);

        // Suit and rank must be set before showFace, because showFace passes this card to
        // CardLayout to pick the image.
        setSuit(cSuit);
        setRank(cSuit, cRank);

        // Set the card image
        showFace();
        // The card is built hidden and sized to CardLayout's current card size.
        setVisibility(INVISIBLE);
        int[] cardSize = CardLayout.getCardSize();
        setLayoutParams(new FrameLayout.LayoutParams(cardSize[0], cardSize[1]));
    }

    @Override
    public int compareTo(Object o) {
        /* For Arranging Cards */
        return compareSuitThenRank( (Card)o);
    }

    /**
     * Used by compareTo to arrange a hand: higher suit number first, then higher rank within a
     * suit.
     */
    public int compareSuitThenRank(Card card){
        if (getSuitInt() > card.getSuitInt() ) {
            return -1;
        } else if (getSuitInt() < card.getSuitInt()){
            return 1;
        } else if (getRank() > card.getRank()){
            return -1;
        } else {
            return getRank() < card.getRank() ? 1 : 0;
        }
    }

    public boolean sameCardAs(Card card) {
        if (suit.contentEquals(card.suit) && rank==card.rank) return true;
        return false;
    }

    /**
     * Uses the effective rank. Under the seven-high rule "l-7" gives "l-16" here, while
     * getCardStringForImage gives "l-7".
     */
    public String getCardString() {
        return suit+"-"+rank;
    }

    public String getCardStringForImage() {
        return suit+"-"+imageRank;
    }

    public int getRank() {
        return rank;
    }

    public int getRankForImage(){
        return imageRank;
    }

    public String getSuit() {
        return suit;
    }

    public void showBack(){
        this.setImageResource(DrawableIds.cardBack);
    }

    public void showFace(){
        this.setImageResource(CardLayout.getCardImageResource(this ));
    }

    /**
     * When isSevenHigh is set, "l" with 7 or 16 becomes rank 16 and "k" with 7 or 15 becomes rank
     * 15. Otherwise an incoming 15 or 16 becomes 7. Examples: "l-7" under the rule gives rank 16
     * and imageRank 7; "l-16" without it gives 7 and 7.
     */
    public void setRank(String cSuit, int normalRank) {

        Log.d(logTag, "setRank() called with: suit = ["+cSuit+"], normalRank = ["+normalRank+"]");

        if (GameState.getInstance().isSevenHigh) {
            if (cSuit.contentEquals("l") && (normalRank==7 || normalRank==16)) {
                rank=16;
            }
            else if (cSuit.contentEquals("k") && (normalRank==7 || normalRank==15)) {
                rank=15;
            } else {
                rank=normalRank;
            }
        } else {
            // Ranks 15 and 16 exist only while isSevenHigh is set. Otherwise they show and compare
            // as 7.
            if (normalRank==16 || normalRank==15) normalRank=7;
            rank=normalRank;
        }
        imageRank=normalRank;

        Log.d(logTag, "setRank: cardRank=>"+rank);
        Log.d(logTag, "setRank: cardImageRank=>"+imageRank);
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    @Override
    public String toString() {
        return getCardString();
    }
}
