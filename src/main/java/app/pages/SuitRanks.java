/*
 * Collects, for one suit, the image ranks of matching cards as strings in list order; under the
 * seven-high rule "l-7" still yields "7".
 */
package app.pages;

import java.util.ArrayList;
import java.util.Iterator;

public class SuitRanks {

    private String suit;
    private ArrayList ranks;

    public SuitRanks(String suit) {
        this.suit = suit;
        ranks = new ArrayList();
    }

    private ArrayList collectRankImages(ArrayList cardList) {

        // The same list object is cleared and refilled each call, so a list returned earlier
        // changes on the next call.
        this.ranks.clear();

        Iterator<Card> it = cardList.iterator();

        while (it.hasNext()) {
            Card currentCard = it.next();
            if (currentCard.getSuit().contentEquals(this.suit)) {
                this.ranks.add(""+currentCard.getRankForImage());
            }
        }

        return this.ranks;
    }

    public ArrayList getRankImages(ArrayList cardList){
        return collectRankImages(cardList);
    }
}
