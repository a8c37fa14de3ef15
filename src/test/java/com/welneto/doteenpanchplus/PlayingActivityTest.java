/*
 * Plays whole single-player games through Dashboard and PlayingActivity under Robolectric,
 * advancing the main looper in steps of virtual time. Each step calls answer, which does one thing
 * for the user: it acts on a showing dialog, plays or gives back a card, or takes a face-down
 * card. The table's private state is read by reflection (awaitingSelection, animatedViews), and
 * static state is read through PlayingActivity.players, GameConfig, GameSession and
 * GamePreferences. newGame must come first in each test: it clears the previous table and sets the
 * dashboard field that later steps press buttons on.
 */
package com.welneto.doteenpanchplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.resources.RoundResultsDialog;
import app.resources.ViewIds;
import cards.Card;
import cards.GameDataStore;
import cards.GameSession;
import common.AppFonts;
import game.GameConfig;
import utility.GamePreferences;

/**
 * The single-player table started from Dashboard. The user answers every prompt as a player would:
 * the trump dialog, the cards to play, the face-down card to take and the card to give back.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingActivityTest {

    /**
     * Kept so that later steps can press its buttons and read the activities it starts, such as
     * the resumed table and the profile.
     */
    private Dashboard dashboard;
    /** Titles of the message dialogs the table showed, and whether the user took a card. */
    private final List<String> messages = new ArrayList<>();
    private boolean userTookCard;

    private static void idle(long millis) {
        // Advances only Robolectric's virtual clock, so minutes of table time pass at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<Card> hand(int seat) {
        // Reads the static players list, so it always reflects the table most recently created.
        return PlayingActivity.players.get(seat).getCards();
    }

    private static boolean awaiting(PlayingActivity activity) {
        // Reads a private field through reflection. It is true while the table is waiting for the
        // user to act with a card.
        return ReflectionHelpers.getField(activity, "awaitingSelection");
    }

    private static TextView text(Object owner, int id) {
        // Dialog is not an Activity, so the lookup goes through whichever type the owner is.
        return (TextView) (owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((Activity) owner).findViewById(id));
    }

    /** NEW GAME on Dashboard, the first boot amount, and the table it starts. */
    private PlayingActivity newGame() {
        // A table left open by an earlier test of this class would block a new game.
        PlayingActivity.instance = null;
        // Starting from the splash screen gives the real path to Dashboard. After 2 s of looper
        // time the splash's started activity is read.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2000);
        dashboard = Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle(500);
        dashboard.findViewById(R.id.buttonNewGameDash).performClick();
        idle(100);
        // The boot dialog's content view holds rows of amounts. Child 1 of the first row is
        // clicked as the first boot amount.
        ViewGroup boots = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) boots.getChildAt(0)).getChildAt(1).performClick();
        idle(100);
        // The table is built from the very intent Dashboard started, so it gets the same extras a
        // real launch would.
        return Robolectric.buildActivity(PlayingActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    private static void tap(View card) {
        // A down and an up at the same moment, 5 px inside the card, make one tap.
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Answers what the table asks now. The user keeps the suit it holds most as trump, plays the
     * first card it may play, and gives back its lowest card. Each play checks the follow-suit rule.
     */
    private void answer(PlayingActivity activity, boolean closeGame) {
        Dialog dialog = showing();
        if (dialog != null) {
            if (dialog.findViewById(ViewIds.trumpButtonK) != null) {
                // The trump dialog goes to the user only as the target-5 seat, and only after its
                // first 5 cards are dealt.
                assertEquals(5, PlayingActivity.players.get(0).target);
                assertEquals(5, hand(0).size());
                int[] held = new int[4];
                // Each suit letter's position in "klfc" matches the order of the buttons array.
                // The strict > sends a tie to the earlier suit: counts {2, 2, 1, 0} pick index 0.
                for (Card card : hand(0)) held["klfc".indexOf(card.getSuit())]++;
                int best = 0;
                for (int i = 1; i < 4; i++) if (held[i] > held[best]) best = i;
                int[] buttons = {ViewIds.trumpButtonK, ViewIds.trumpButtonL, ViewIds.trumpButtonF, ViewIds.trumpButtonC};
                dialog.findViewById(buttons[best]).performClick();
                assertEquals("klfc".substring(best, best + 1), GameSession.getInstance().trumpSuit);
            } else if (dialog instanceof RoundResultsDialog) {
                View next = dialog.findViewById(ViewIds.continueButton);
                if (next.getVisibility() == View.VISIBLE) next.performClick();
                else if (closeGame) dialog.findViewById(ViewIds.doneButton).performClick();
            } else if (dialog.findViewById(R.id.dialogPositiveButton) != null) {
                // The title is recorded before the dialog is dismissed; the first test later looks
                // in the list for "LEVEL UP".
                messages.add(text(dialog, R.id.dialogTitle).getText().toString());
                dialog.findViewById(R.id.dialogPositiveButton).performClick();
            }
            // One action per call: while a dialog shows, nothing else is done this step.
            return;
        }
        if (awaiting(activity)) {
            List<Card> cards = new ArrayList<>(hand(0));
            // Eleven cards means the user holds a taken card and must give one back. The first tap
            // selects the last card and the second gives it.
            if (cards.size() == 11) {
                tap(cards.get(cards.size() - 1));
                tap(cards.get(cards.size() - 1));
                return;
            }
            Map<Integer, Card> table = ReflectionHelpers.getField(activity, "animatedViews");
            // The first value in animatedViews is taken as the led card. With an empty table led
            // stays null, and equals(null) is false, so canFollow stays false and no card is
            // required to be disabled.
            String led = table.isEmpty() ? null : table.values().iterator().next().getSuit();
            boolean canFollow = false;
            for (Card card : cards) canFollow |= card.getSuit().equals(led);
            for (Card card : cards) {
                // The follow-suit rule: if the user holds the led suit, every card of another suit
                // must be disabled.
                if (canFollow && !card.getSuit().equals(led)) assertTrue(!card.isEnabled());
            }
            List<Card> enabled = new ArrayList<>();
            for (Card card : cards) if (card.isEnabled()) enabled.add(card);
            if (!enabled.isEmpty()) {
                // A tap selects a card, a tap on another card selects that one, and a second tap plays it.
                if (enabled.size() > 1) tap(enabled.get(1));
                tap(enabled.get(0));
                assertTrue(awaiting(activity));
                tap(enabled.get(0));
                return;
            }
        }
        // With no dialog and no card to play, a card with a click listener in another seat's hand
        // means the user is to take a face-down card.
        for (int seat = 1; seat < 3; seat++) {
            for (Card card : hand(seat)) {
                if (card.hasOnClickListeners()) {
                    userTookCard = true;
                    card.performClick();
                    return;
                }
            }
        }
    }

    /** A message of the table still showing, else its dialog shown last of those still showing. */
    private static Dialog showing() {
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Only three kinds of dialog belong to the table: round results, trump choice, and
            // message dialogs with a positive button.
            boolean table = shown instanceof RoundResultsDialog || shown.findViewById(ViewIds.trumpButtonK) != null
                    || shown.findViewById(R.id.dialogPositiveButton) != null;
            // Once a message dialog is chosen it is kept, even if later dialogs show. Other kinds
            // give way to one shown later. For example, [message, trump] picks the message, while
            // [trump, results] picks the results.
            if (table && shown.isShowing() && (dialog == null || dialog.findViewById(R.id.dialogPositiveButton) == null)) dialog = shown;
        }
        return dialog;
    }

    private static boolean exchanged() {
        // A dealt hand holds at most 10 cards, so 11 in any hand means an exchange is under way.
        return hand(0).size() == 11 || hand(1).size() == 11 || hand(2).size() == 11;
    }

    @Test
    public void wholeGameWithCardExchangeSavedAndResumedFromDashboard() {
        PlayingActivity activity = newGame();
        // The boot amount is read from the session, not fixed, so coin checks follow whichever
        // amount the dialog offered first.
        long boot = GameSession.getInstance().bootAmount;
        boolean dealt = false;
        boolean exchange = false;
        // Until a card exchange has run (from round 2 on; a round that every seat made exactly
        // has none) and a trick of that round is played.
        for (int steps = 0; !(exchange && awaiting(activity) && hand(0).size() < 10) && steps < 2000; steps++) {
            idle(200);
            // A non-empty scoreboard means at least one round has finished, so an 11-card hand
            // belongs to an exchange of round 2 or later.
            exchange |= GameConfig.scoreBoard.size() > 0 && exchanged();
            if (!dealt && hand(0).size() == 10) {
                dealt = true;
                // However the seats are ordered, the three targets are always 2, 3 and 5.
                assertEquals(new HashSet<>(Arrays.asList(2, 3, 5)), new HashSet<>(Arrays.asList(PlayingActivity.players.get(0).target,
                        PlayingActivity.players.get(1).target, PlayingActivity.players.get(2).target)));
                // Checked once, at the first full deal: the boot has been taken from the user's
                // 1000 coins.
                assertEquals(1000 - boot, GamePreferences.getCoins());
            }
            // Answering stops once the stop condition holds, leaving the table waiting for the
            // user's play when the game is saved.
            if (!(exchange && awaiting(activity) && hand(0).size() < 10)) answer(activity, true);
        }
        assertTrue(exchange);
        // Cards are conserved: hands plus table equal 30 minus 3 per card the user has played.
        // Example: user holds 8, so 2 tricks are gone and 24 cards remain in hands and on the
        // table.
        assertEquals(hand(0).size() + hand(1).size() + hand(2).size() + ((Map) ReflectionHelpers.getField(activity, "animatedViews")).size(),
                30 - 3 * (10 - hand(0).size()));

        // The scoreboard lists the finished rounds and closes again.
        activity.findViewById(ViewIds.scoreboardButton).performClick();
        Dialog scoreboard = ShadowDialog.getLatestDialog();
        // The scoreboard holds one list row per finished round.
        assertEquals(GameConfig.scoreBoard.size(), ((ListView) scoreboard.findViewById(ViewIds.roundList)).getAdapter().getCount());
        scoreboard.findViewById(ViewIds.continueButton).performClick();
        assertTrue(!scoreboard.isShowing());
        idle(300);

        // Half a level short of 7: the end of this game raises the level to 7.
        GamePreferences.setLevel(6.95f);
        // EXIT GAME in the menu, then SAVE & EXIT.
        activity.findViewById(ViewIds.settingsButton).performClick();
        idle(300);
        activity.findViewById(ViewIds.actionButton).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        idle(300);
        assertTrue(activity.isFinishing());
        assertTrue(GamePreferences.isGameSaved());
        // The user's hand, the round count and the score are recorded so they can be compared
        // after the resume.
        List<String> userHand = new ArrayList<>();
        for (Card card : hand(0)) userHand.add(card.toString());
        int rounds = GameConfig.scoreBoard.size();
        String score = text(activity, ViewIds.firstPlayerScoreText).getText().toString();
        // A save without its played-cards section still resumes the round.
        JSONObject saved = GameDataStore.load(activity, false);
        saved.remove(AppFonts.KEY_PLAYED);
        new GameDataStore().saveGame(activity, saved, false);

        // NEW GAME on Dashboard offers the saved game: RESUME.
        dashboard.findViewById(R.id.buttonNewGameDash).performClick();
        idle(300);
        // In this dialog the negative button is RESUME.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogNegativeButton).performClick();
        idle(300);
        Intent resume = shadowOf(dashboard).getNextStartedActivity();
        assertTrue(resume.getBooleanExtra("RESUME", false));
        activity = Robolectric.buildActivity(PlayingActivity.class, resume).setup().get();
        idle(1000);
        List<String> resumedHand = new ArrayList<>();
        for (Card card : hand(0)) resumedHand.add(card.toString());
        // The resumed hand must hold the same cards, in the same order.
        assertEquals(userHand, resumedHand);
        assertEquals(rounds, GameConfig.scoreBoard.size());
        assertEquals(score, text(activity, ViewIds.firstPlayerScoreText).getText().toString());
        assertEquals("6", text(activity, ViewIds.firstPlayerMessageText).getText().toString());
        long coins = GamePreferences.getCoins();
        // The tricks of the round so far are in the history.
        activity.findViewById(ViewIds.historyButton).performClick();
        idle(300);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.historyLayout).getVisibility());
        // One history page per trick played this round: 10 minus the cards the user still holds.
        assertEquals(10 - hand(0).size(), ((ViewPager) activity.findViewById(ViewIds.historyPager)).getAdapter().getCount());
        activity.findViewById(ViewIds.historyCloseButton).performClick();

        // Play on to the end of the game.
        RoundResultsDialog results = null;
        for (int steps = 0; results == null && steps < 2000; steps++) {
            idle(200);
            Dialog dialog = showing();
            // Once three rounds are scored, the loop stops at the results dialog without answering
            // it, so its rows and Done can be checked.
            if (dialog instanceof RoundResultsDialog && GameConfig.scoreBoard.size() == 3) {
                results = (RoundResultsDialog) dialog;
            } else {
                answer(activity, false);
            }
        }
        assertNotNull(results);
        assertEquals(View.VISIBLE, results.findViewById(ViewIds.doneButton).getVisibility());
        ListView list = (ListView) results.findViewById(ViewIds.roundList);
        // Only the last round's row gets the closing background.
        assertNull(list.getAdapter().getView(0, null, list).getBackground());
        assertNotNull(list.getAdapter().getView(2, null, list).getBackground());

        // The best total difference takes three boots; a tie of two splits them.
        int[] diffs = GameConfig.totalDiffs;
        long share = 0;
        if (diffs[0] == diffs[1] && diffs[0] == diffs[2]) share = boot;
        else if ((diffs[0] == diffs[1] || diffs[0] == diffs[2]) && diffs[0] > 0) share = boot * 3 / 2;
        else if (diffs[0] > diffs[1] && diffs[0] > diffs[2]) share = boot * 3;
        // The level passed 7: the level-up dialog paid 700 coins and the level 7 badge is set.
        assertTrue(messages.contains("LEVEL UP"));
        assertEquals(1, GamePreferences.getLevel7Badge());
        // Coins since the resume are the user's share of the pot plus the 700 paid by the level-up
        // dialog.
        assertEquals(coins + share + 700, GamePreferences.getCoins());

        // The profile counts the three rounds, and as won those whose Diff for the user shows "+".
        int won = 0;
        for (int i = 0; i < 3; i++) {
            // A round counts as won when the user's Diff cell for it starts with "+".
            if (((TextView) list.getAdapter().getView(i, null, list).findViewById(ViewIds.roundDiff1)).getText().toString().startsWith("+")) won++;
        }
        dashboard.findViewById(R.id.button_profile_dashboard).performClick();
        Activity profile = Robolectric.buildActivity(UserProfile.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals("3", text(profile, ViewIds.roundsPlayedValue).getText().toString());
        assertEquals(String.valueOf(won), text(profile, ViewIds.roundsWonValue).getText().toString());

        // Done starts the next game.
        results.findViewById(ViewIds.doneButton).performClick();
        // After Done, three seconds of looper time pass so the next game can start before its
        // state is checked.
        idle(3000);
        assertEquals(0, GameConfig.scoreBoard.size());
        // The round label restarts at round 1 of 3.
        assertEquals("1/3", text(activity, ViewIds.roundText).getText().toString());
    }

    @Test
    public void tableToolsDuringPlay() {
        PlayingActivity activity = newGame();
        // Plays until at least two tricks are done (fewer than 9 cards in hand) and the user is to
        // play, so the history has two pages to step between.
        for (int steps = 0; !(awaiting(activity) && hand(0).size() < 9) && steps < 500; steps++) {
            idle(200);
            if (!(awaiting(activity) && hand(0).size() < 9)) answer(activity, false);
        }

        // Trick history: the latest trick first, then the one before.
        activity.findViewById(ViewIds.historyButton).performClick();
        idle(300);
        ViewPager pager = (ViewPager) activity.findViewById(ViewIds.historyPager);
        int tricks = pager.getAdapter().getCount();
        // History opens on the last page, which is the latest trick.
        assertEquals(tricks - 1, pager.getCurrentItem());
        assertTrue(text(activity, ViewIds.trickWinnerText).getText().toString().endsWith("Won This Trick"));
        activity.findViewById(ViewIds.historyPreviousButton).performClick();
        assertEquals(tricks - 2, pager.getCurrentItem());
        activity.findViewById(ViewIds.historyCloseButton).performClick();
        assertEquals(View.GONE, activity.findViewById(ViewIds.historyLayout).getVisibility());

        // Undo takes the last trick back: the user holds its card again.
        int held = hand(0).size();
        idle(300);
        activity.findViewById(ViewIds.undoButton).performClick();
        idle(1500);
        // Undo gives the user's card back and removes one page from the history.
        assertEquals(held + 1, hand(0).size());
        assertEquals(tricks - 1, pager.getAdapter().getCount());

        // Remaining cards: the ranks of each suit still held.
        idle(300);
        activity.findViewById(ViewIds.remainingCardsButton).performClick();
        Dialog remaining = ShadowDialog.getLatestDialog();
        StringBuilder spades = new StringBuilder();
        // Goes through ranks 16 down to 7 over all three hands, so only cards still held are
        // listed. Rank 15 prints as "7", 14 to 11 as A, K, Q and J, and other ranks as their
        // numbers. Example: ranks 15 and 13 give "7-K".
        for (int rank = 16; rank >= 7; rank--) {
            for (int seat = 0; seat < 3; seat++) {
                for (Card card : hand(seat)) {
                    if (card.getSuit().equals("k") && card.getRank() == rank) {
                        spades.append(spades.length() > 0 ? "-" : "").append(rank == 15 ? "7" : rank == 14 ? "A" : rank == 13 ? "K"
                                : rank == 12 ? "Q" : rank == 11 ? "J" : String.valueOf(rank));
                    }
                }
            }
        }
        // With no spade left, the dialog shows "--".
        assertEquals(spades.length() > 0 ? spades.toString() : "--", text(remaining, ViewIds.firstSuitCards).getText().toString());
        remaining.findViewById(ViewIds.closeButton).performClick();

        // No round is finished yet, so there is no scoreboard.
        idle(300);
        activity.findViewById(ViewIds.scoreboardButton).performClick();
        assertEquals("Scoreboard is not generated.", ShadowToast.getTextOfLatestToast());

        // The menu: sound and table colour.
        idle(300);
        activity.findViewById(ViewIds.settingsButton).performClick();
        // Opening the menu shows the table view.
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.table).getVisibility());
        boolean sound = GamePreferences.isSoundOn();
        activity.findViewById(ViewIds.soundCheck).performClick();
        assertEquals(!sound, GamePreferences.isSoundOn());
        activity.findViewById(ViewIds.greenColorButton).performClick();
        assertEquals("green", GamePreferences.getThemeColor());
        assertNotNull(activity.findViewById(ViewIds.greenColorFrame).getBackground());

        // Free coins: after the first minute the deck pays 100 coins.
        long coins = GamePreferences.getCoins();
        // One minute of looper time passes before the deck offers free coins; a click on it
        // collects them.
        idle(60000);
        assertEquals("Collect 100 Coins.", text(activity, ViewIds.cardCountText).getText().toString());
        activity.findViewById(ViewIds.deck).performClick();
        idle(1500);
        assertEquals(coins + 100, GamePreferences.getCoins());
    }
}
