/*
 * A playing card drawn as an image view: setCard parses a "suit-rank" string, setRankByRules
 * stores a game rank and a separate image rank, and updateImage asks CardLayout for the matching
 * picture. When special sevens are on, the seven of "l" plays as rank 16 and the seven of "k" as
 * rank 15 while still keeping 7 as the image rank. beats and the three comparators compare the
 * game rank. beats and the trump-aware order read the trump suit from GameSession at call time, so
 * it must be set before they are used.
 */
package cards;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.Comparator;

import table.CardLayout;
import app.resources.DrawableIds;
import utility.GamePreferences;

public class Card extends ImageView implements Comparable, Serializable {

    private static final String TAG = "b";
    /**
     * Transient, so default Java serialization drops the suit and both ranks: a deserialized card
     * has a null suit and rank 0 until setCard runs again.
     */
    private transient String suit;
    /**
     * rank is what play compares (15 or 16 for promoted sevens); rankForImage is the rank used in
     * getCardStringForImage, 7 for those sevens.
     */
    private transient int rank;
    private transient int rankForImage;

    public Card(Context context) {
        super(context);
    }

    /**
     * Raw comparators: each compare casts both arguments to Card, so the sorted list must hold
     * only cards.
     */
    public static Comparator trumpAwareOrder = new Comparator() {
        // Cards outside the trump suit sort before those in it, and within each group the
        // lower rank sorts first. Equal ranks in the same group give 0.
        public int compareCards(Card left, Card right) {
            boolean leftTrump = left.getSuit().contentEquals(GameSession.getInstance().trumpSuit);
            if (leftTrump != right.getSuit().contentEquals(GameSession.getInstance().trumpSuit)) {
                return leftTrump ? 1 : -1;
            }
            return Integer.compare(left.getRank(), right.getRank());
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareCards((Card) o1, (Card) o2);
        }
    };
    /**
     * Higher rank first; the suit is ignored, so two cards of equal rank compare as 0.
     */
    public static Comparator rankDescending = new Comparator() {
        public int compareCards(Card left, Card right) {
            if (left.getRank() > right.getRank()) {
                return -1;
            }
            return left.getRank() < right.getRank() ? 1 : 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareCards((Card) o1, (Card) o2);
        }
    };
    /**
     * Same order as compareBySuitThenRank: getSuitInt descending, then rank descending.
     */
    public static Comparator suitThenRankDescending = new Comparator() {
        public int compareCards(Card left, Card right) {
            if (left.getSuitInt() > right.getSuitInt()) {
                return -1;
            }
            if (left.getSuitInt() < right.getSuitInt()) {
                return 1;
            }
            if (left.getRank() > right.getRank()) {
                return -1;
            }
            return left.getRank() < right.getRank() ? 1 : 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareCards((Card) o1, (Card) o2);
        }
    };

    /**
     * Returns true when right takes left. Rank 16 wins over everything, and 15 wins over all but
     * 16. Otherwise a higher rank in the same suit wins, as does a trump-suit card over any
     * other suit below 15. For example, left "c-10" and right "c-12" gives true.
     */
    public static boolean beats(Card left, Card right) {
        String leftSuit = left.getSuit();
        String rightSuit = right.getSuit();
        int leftRank = left.getRank();
        int rightRank = right.getRank();
        // With special sevens on, a left card of rank 16 is never taken.
        if (leftRank == 16 && GamePreferences.isSpecialSevensEnabled()) {
            return false;
        }
        // With trump "c", left "f-14" and right "c-3" gives true through the last clause, while
        // left "c-9" and right "f-14" gives false because the suits differ, the right suit is not
        // trump and neither rank is 15 or 16.
        return rightRank == 16 ||
                (rightRank == 15 && leftRank != 16) ||
                (rightRank == 15 && leftSuit.contentEquals(GameSession.getInstance().trumpSuit)) ||
                (rightRank > leftRank && leftSuit.contentEquals(rightSuit)) ||
                (rightSuit.contentEquals(GameSession.getInstance().trumpSuit) && !leftSuit
                        .contentEquals(GameSession.getInstance().trumpSuit) && leftRank < 15);
    }

    /**
     * Sort weight of the suit letter for the suit-first orders: "k" 4, "c" 3, "f" 2, "l" 1, "j" 0
     * and anything else -1, so in descending order "k" cards come first and unknown suits last.
     */
    private int getSuitInt() {
        if (this.suit.contentEquals("l")) {
            return 1;
        }
        if (this.suit.contentEquals("f")) {
            return 2;
        }
        if (this.suit.contentEquals("c")) {
            return 3;
        }
        if (this.suit.contentEquals("k")) {
            return 4;
        }
        if (this.suit.contentEquals("j")) {
            return 0;
        }
        return -1;
    }

    /**
     * Compares through the getters; hasSameFields below reads the fields directly and gives the
     * same answer.
     */
    public boolean isSameCard(Card other) {
        return this.getRank() == other.getRank()
                && this.getSuit().contentEquals(other.getSuit());
    }

    public void setCard(String cardString) {
        // A null string leaves the card untouched, with no image or layout change.
        if (cardString == null)
            return;

        Log.d(TAG, "Create() called with: cardString = [" + cardString + "]");
        // The promoted strings are turned back into sevens so setRankByRules decides again under
        // the current preference; with special sevens off, "l-16" loads as an ordinary "l-7".
        if (cardString.contentEquals("l-16")) {
            cardString = "l-7";
        } else if (cardString.contentEquals("k-15")) {
            cardString = "k-7";
        }

        // Expects "suit-rank": without a dash parts[1] throws ArrayIndexOutOfBoundsException, and
        // a non-numeric rank throws NumberFormatException.
        String[] parts = cardString.split("-");
        String suit = parts[0];
        int rank = Integer.valueOf(parts[1]);

        setSuit(suit);
        setRankByRules(suit, rank);
        // Runs after the suit and rank are set, since CardLayout chooses the image from this card.
        updateImage();
        // The card starts hidden; showing it is left to the caller.
        setVisibility(View.INVISIBLE);

        // getCardSize gives the width at index 0 and the height at index 1.
        int[] size = CardLayout.getCardSize();
        FrameLayout.LayoutParams point = new FrameLayout.LayoutParams(size[0], size[1]);
        setLayoutParams(point);
    }

    @Override
    public int compareTo(Object o) {
        Card other = (Card) o;
        return compareBySuitThenRank(other);
    }

    /**
     * Higher suit first, then higher rank. Equal cards return 0.
     */
    public int compareBySuitThenRank(Card other) {
        if (this.getSuitInt() > other.getSuitInt()) {
            return -1;
        }
        if (this.getSuitInt() < other.getSuitInt()) {
            return 1;
        }
        if (this.getRank() > other.getRank()) {
            return -1;
        }
        return this.getRank() < other.getRank() ? 1 : 0;
    }

    public boolean hasSameFields(Card other) {
        return this.suit.contentEquals(other.suit) && this.rank == other.rank;
    }

    public String getCardString() {
        return this.suit + "-" + this.rank;
    }

    public String getCardStringForImage() {
        return this.suit + "-" + this.rankForImage;
    }

    public int getRank() {
        return this.rank;
    }

    public int getRankForImage() {
        return this.rankForImage;
    }

    public String getSuit() {
        return this.suit;
    }

    public void showBack() {
        setImageResource(DrawableIds.cardBack);
    }

    public void updateImage() {
        setImageResource(CardLayout.getCardImageResource(this));
    }

    /**
     * With special sevens on, ("l", 7) gives rank 16 and image rank 7, and ("k", 15) gives rank 15
     * with image rank 15, which setCard avoids by passing "k-7". With them off, 15 and 16 both
     * become 7 for both ranks.
     */
    public void setRankByRules(String suit, int rank) {
        if (GamePreferences.isSpecialSevensEnabled()) {
            if (suit.contentEquals("l") && (rank == 7 || rank == 16)) {
                this.rank = 16;
            } else if (suit.contentEquals("k") && (rank == 7 || rank == 15)) {
                this.rank = 15;
            } else {
                this.rank = rank;
            }
        } else if (rank == 16 || rank == 15) {
            rank = 7;
            this.rank = rank;
        } else {
            this.rank = rank;
        }

        // Takes the local rank, which the branch above may have lowered to 7, not this.rank.
        this.rankForImage = rank;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    @Override
    public String toString() {
        return getCardString();
    }
}
