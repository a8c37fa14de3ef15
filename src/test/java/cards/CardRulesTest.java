/*
 * Checks the trick and hand-ordering rules of the cards package by building cards from strings
 * such as "c-12" and asking Card.beats and the comparators for answers. A @Before step sets up
 * preferences and a fresh game session with trump f, which every rule reads, so each test starts
 * from that trump unless it sets another. The special-sevens tests show that a saved preference
 * changes card ranks, and that GamePreferences has to be initialised again after the setting is
 * written.
 */
package cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utility.GamePreferences;

/**
 * Card.beats(best so far, next card) tells whether the next card takes the trick.
 */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

    private static Card card(String cardString) {
        // Cards need a Context, and the Robolectric application serves; setCard then takes the
        // suit and rank from the string.
        Card card = new Card(RuntimeEnvironment.getApplication());
        card.setCard(cardString);
        return card;
    }

    @Before
    public void trumpIsF() {
        GamePreferences.init(RuntimeEnvironment.getApplication());
        // The session is a singleton that outlives a single test, so it is reset before the trump
        // is set, keeping one test's trump or boot out of the next.
        GameSession.getInstance().reset();
        GameSession.getInstance().trumpSuit = "f";
    }

    @Test
    public void higherCardOfTheLeadSuitWins() {
        assertTrue(Card.beats(card("c-10"), card("c-12")));
        assertFalse(Card.beats(card("c-12"), card("c-10")));
        // Another suit that is not trump never takes the trick, whatever its rank.
        assertFalse(Card.beats(card("c-9"), card("k-14")));
    }

    @Test
    public void trumpTakesOtherSuits() {
        // Trump beats a higher card of another suit: c-14 then f-8 gives true, the reverse gives
        // false, and within trump the higher rank still wins (f-8 then f-9).
        assertTrue(Card.beats(card("c-14"), card("f-8")));
        assertFalse(Card.beats(card("f-8"), card("c-14")));
        assertTrue(Card.beats(card("f-8"), card("f-9")));
    }

    /**
     * The hand orders: a card outside the trump suit before a trump card (f here), lower ranks
     * first; the same card compares as 0. The multiplayer table's cards (app.pages) alike.
     */
    @Test
    public void handOrdersAnswerTheSameBothWays() {
        // f-8 sorts after c-12 despite its lower rank, because trump comes last; swapping the
        // arguments flips the sign, as a comparator used for sorting must.
        assertEquals(1, Card.trumpAwareOrder.compare(card("f-8"), card("c-12")));
        assertEquals(-1, Card.trumpAwareOrder.compare(card("c-12"), card("f-8")));
        assertEquals(0, card("c-12").compareTo(card("c-12")));
        // The multiplayer cards have their own game state, so trump f is set there too before they
        // are compared.
        app.pages.GameState.getInstance().trumpSuit = "f";
        app.pages.Card trump = new app.pages.Card(RuntimeEnvironment.getApplication());
        trump.initFromString("f-8");
        app.pages.Card other = new app.pages.Card(RuntimeEnvironment.getApplication());
        other.initFromString("c-12");
        assertEquals(1, app.pages.Card.ORDER_TRUMP_FIRST.compare(trump, other));
        assertEquals(-1, app.pages.Card.ORDER_TRUMP_FIRST.compare(other, trump));
        assertEquals(0, other.compareTo(other));
    }

    /**
     * The option is on unless switched off: l-7 ranks 16 and k-7 ranks 15, above every card.
     */
    @Test
    public void specialSevensOn() {
        GameSession.getInstance().trumpSuit = "l";
        Card heartSeven = card("l-7");
        Card spadeSeven = card("k-7");
        // Trump is l here; l-7 reports rank 16 for comparison while getRankForImage still returns
        // 7, so the face drawn stays a seven.
        assertEquals(16, heartSeven.getRank());
        assertEquals(7, heartSeven.getRankForImage());
        assertEquals(15, spadeSeven.getRank());
        // k-7 is neither trump nor the suit of l-14, yet its rank 15 takes the trick; between the
        // sevens 16 wins, and with l-7 as best so far not even l-14 beats it.
        assertTrue(Card.beats(card("l-14"), spadeSeven));
        assertTrue(Card.beats(spadeSeven, heartSeven));
        assertFalse(Card.beats(heartSeven, spadeSeven));
        assertFalse(Card.beats(heartSeven, card("l-14")));
    }

    /**
     * With the option off (no screen sets it, so the test writes the saved setting), a seven stays
     * rank 7, the lowest card of its suit.
     */
    @Test
    public void specialSevensOff() {
        // init is called again after the write, so the setting is read before the cards below are
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("GamePreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("specialSevens", false).commit();
        GamePreferences.init(RuntimeEnvironment.getApplication());
        Card heartSeven = card("l-7");
        Card spadeSeven = card("k-7");
        assertEquals(7, heartSeven.getRank());
        // With the option off, l-8 beats l-7 and k-7 does not beat k-8, with trump still f from
        // the @Before step.
        assertTrue(Card.beats(heartSeven, card("l-8")));
        assertFalse(Card.beats(card("k-8"), spadeSeven));
    }
}
