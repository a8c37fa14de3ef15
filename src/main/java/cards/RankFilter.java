/*
 * Lists as strings the image ranks of the cards in the suit fixed at construction; for suit "c"
 * and cards c-10, f-3, c-7 it returns ["10", "7"]. One list is cleared and refilled on each call,
 * so an earlier result changes when getRanks runs again.
 */
package cards;

import java.util.ArrayList;

public class RankFilter {

    private ArrayList ranks;

    private String suit;

    public RankFilter(String suit) {
        this.suit = suit;
        ranks = new ArrayList();
    }

    private ArrayList collectRanks(ArrayList cardList) {
        ranks.clear();

        for (Card card : (ArrayList<Card>) cardList)
            if (card.getSuit().contentEquals(suit)) {
                ranks.add(card.getRankForImage() + "");
            }

        return ranks;
    }

    public ArrayList getRanks(ArrayList cardList) {
        return collectRanks(cardList);
    }
}
