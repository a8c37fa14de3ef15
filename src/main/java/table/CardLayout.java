/*
 * Holds fixed constants for the card table and works out card and screen sizes in pixels on each
 * call, with no state of its own. Scales, rotations, the 30-card deal and the draw cards are
 * public constants read elsewhere, and getCardImageResource finds a card's face drawable by its
 * name.
 */
package table;

import com.welneto.doteenpanchplus.MyBaseClassActivity;

import java.util.Arrays;
import java.util.Collection;

import common.AppFonts;

/**
 * Card geometry of the table. A card is 88 scaled units high, and as wide as the card images'
 * aspect ratio gives. Seat 0 is the user at the bottom, seat 1 is on the left and seat 2 on the
 * right.
 */
public class CardLayout {

    /**
     * Hand cards, trick cards and the deck show at full size; cards going to or coming from seats
     * 1 and 2 show at half size.
     */
    public static final float SCALE_FULL = 1.0f;
    public static final float SCALE_HALF = 0.5f;
    /**
     * These names all equal SCALE_FULL, and the four from sideScale onwards equal SCALE_HALF, so
     * changing one base value changes every alias with it.
     */
    public static final float scale = SCALE_FULL;
    public static final float cardScale = SCALE_FULL;
    public static final float handScale = SCALE_FULL;
    public static final float deckScale = SCALE_FULL;
    public static final float bottomScale = SCALE_FULL;
    public static final float scaleEnd = SCALE_FULL;
    public static final float sideScale = SCALE_HALF;
    public static final float stackScale = SCALE_HALF;
    public static final float tableScale = SCALE_HALF;
    public static final float scaleStart = SCALE_HALF;

    /**
     * An opponent's hand spread face down for the user to pick from.
     */
    public static final float spreadScale = 0.8f;
    /**
     * Trick cards use the same 0.8 scale as the spread.
     */
    public static final float trickScale = spreadScale;

    /**
     * Trick cards: seat 0's lies straight, seat 2's turns from sideways to 45 degrees and seat 1's
     * to -45 degrees.
     */
    public static final float ROTATION_ZERO = 0.0f;
    /**
     * rotationStartSeat2 begins at ROTATION_TILT (90) and rotationStartSeat3 at
     * ROTATION_START_BOTTOM (-90); each one ends at half its start.
     */
    public static final float ROTATION_TILT = 90.0f;
    public static final float ROTATION_END = 45.0f;
    public static final float ROTATION_START_BOTTOM = -90.0f;
    public static final float ROTATION_END_BOTTOM = -45.0f;
    public static final float rotationCenter = ROTATION_ZERO;
    public static final float rotationStartSeat2 = ROTATION_TILT;
    public static final float rotationEndSeat2 = ROTATION_END;
    public static final float rotationStartSeat3 = ROTATION_START_BOTTOM;
    public static final float rotationEndSeat3 = ROTATION_END_BOTTOM;
    /**
     * The casts give 45 and -45, so these slot offsets follow ROTATION_END and ROTATION_END_BOTTOM
     * if those change.
     */
    public static final int leftSlotOffset = (int) ROTATION_END;
    public static final int topSlotOffset = (int) ROTATION_END_BOTTOM;

    /**
     * The 30 cards of a deal: 7 to ace (14) in k and l, 8 to ace in f and c.
     */
    public static final String[] deck = {
            "k-7", "k-8", "k-9", "k-10", "k-11", "k-12", "k-13", "k-14",
            "l-7", "l-8", "l-9", "l-10", "l-11", "l-12", "l-13", "l-14",
            "f-8", "f-9", "f-10", "f-11", "f-12", "f-13", "f-14",
            "c-8", "c-9", "c-10", "c-11", "c-12", "c-13", "c-14"};

    /**
     * The three draw cards that hand out the targets 5, 3 and 2; the number after "-" is the
     * target.
     */
    public static final Collection<String> dealerCards = Arrays.asList("k-5", "k-3", "k-2");

    /**
     * {width, height} of a card in pixels.
     */
    public static int[] getCardSize() {
        // Height is the design value 88 passed through MyBaseClassActivity.scaleByWidth.
        int height = MyBaseClassActivity.scaleByWidth(88);
        // Width keeps the 64.768:88 ratio and is truncated: a height of 176 gives 129.536, stored
        // as 129. Each call makes a new array, so a caller may change its own copy.
        return new int[]{(int) (height * 64.768 / 88.0), height};
    }

    /**
     * Returns the same freshly computed {width, height} as getCardSize, and so do computeCardSize,
     * size and positions.
     */
    public static int[] cardSize() {
        return getCardSize();
    }

    public static int[] computeCardSize() {
        return getCardSize();
    }

    public static int[] size() {
        return getCardSize();
    }

    public static int[] positions() {
        return getCardSize();
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize() {
        // Read from AppFonts on each call, so it follows whatever was last stored there.
        return new int[]{AppFonts.screenWidth, AppFonts.screenHeight};
    }

    /**
     * Face image of a card: drawable "card_" + suit + "_" + image rank, e.g. card_l_7 for "l-7",
     * also when that seven ranks 16.
     */
    public static int getCardImageResource(cards.Card card) {
        // getIdentifier returns 0 when no drawable has that name, so an unknown suit or rank gives
        // 0 rather than an exception.
        return card.getResources().getIdentifier("card_" + card.getSuit() + "_" + card.getRankForImage(),
                "drawable", card.getContext().getPackageName());
    }

    /**
     * The same lookup, for app.pages.Card.
     */
    public static int getCardImageResource(app.pages.Card card) {
        return card.getResources().getIdentifier("card_" + card.getSuit() + "_" + card.getRankForImage(),
                "drawable", card.getContext().getPackageName());
    }
}
