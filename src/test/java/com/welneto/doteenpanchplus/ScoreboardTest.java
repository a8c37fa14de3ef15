/*
 * Checks the Scoreboard screen against a score table built by hand. scoreboard(...) runs
 * SplashActivity, then fills the static game state that Scoreboard reads: three seats in
 * PlayingActivity.players, one Scorecard per round in GameConfig.scoreBoard, and the running
 * totals. It also swaps GameConfig.playingHandler for one that only records message codes in sent.
 * The tests then check the rows, the totals, the winner tag, and what each button sends. Three
 * cards in a three-round game make the final table, and two make a mid-game table.
 */
package com.welneto.doteenpanchplus;

import static com.welneto.doteenpanchplus.SpinnerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cards.CardColumn;
import cards.ColumnViews;
import cards.GameSession;
import cards.Scorecard;

import com.makeramen.roundedimageview.RoundedImageView;

import game.GameConfig;

import handlers.DelayedHandler;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest {

    /**
     * Collects message.what from every message the fake playing handler receives, in the order
     * they arrive. The tests compare its toString, for example "[3]" for one message with code 3.
     */
    private final ArrayList<Integer> sent = new ArrayList<>();

    /** The table as a 3-round game leaves it after the given rounds of {won x3, target x3}. */
    private Scoreboard scoreboard(int[]... rounds) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3);
        // players is static, so seats left over from an earlier run are cleared first. Each new
        // seat takes the list size as its index, which gives 0, 1 and 2.
        PlayingActivity.players.clear();
        for (String name : new String[] {"You", "Bot A", "Bot B"}) {
            Context c = splash;
            CardColumn seat = new CardColumn(PlayingActivity.players.size(), new ColumnViews(new FrameLayout(c),
                    new FrameLayout(c), new FrameLayout(c), new RoundedImageView(c), new TextView(c), new TextView(c),
                    new TextView(c), new ImageView(c), null, new ImageView(c), new ImageView(c), new TextView(c)));
            seat.setName(name);
            PlayingActivity.players.add(seat);
        }
        // The totals below are built up with +=, so they must start from the reset values, or an
        // earlier table would add into them.
        GameConfig.reset();
        // Each round array is laid out as {won0, won1, won2, target0, target1, target2}. For the
        // first test, seat 0 won 6+4+3=13 against targets 5+2+3=10, which is +3. Seat 2 won
        // 2+2+4=8 against 2+3+5=10, which is -2.
        for (int[] round : rounds) {
            Scorecard card = new Scorecard();
            // Rounds are numbered from 1 by the cards already added, so the third card becomes
            // "Round 3".
            card.setRoundNo(GameConfig.scoreBoard.size() + 1);
            for (int i = 0; i < 3; i++) {
                card.setWinHand(i, round[i]);
                card.setTargetHand(i, round[3 + i]);
                card.setDiffInHand(i, round[i] - round[3 + i]);
                GameConfig.totalWins[i] += round[i];
                GameConfig.totalTargets[i] += round[3 + i];
                GameConfig.totalDiffs[i] += round[i] - round[3 + i];
            }
            GameConfig.scoreBoard.add(card);
        }
        // With three rounds set here, three cards give the final table (winner tag shown) and two
        // give a mid-game table (Exit hidden, no tag).
        GameSession.getInstance().totalRounds = 3;
        // Whatever Scoreboard sends to the playing screen is recorded here and not handled, so the
        // tests can assert on the codes.
        GameConfig.playingHandler = new DelayedHandler(splash, "Playing") {
            @Override
            public void handleMessage(Message message) {
                sent.add(message.what);
            }
        };
        Scoreboard scoreboard = Robolectric.buildActivity(Scoreboard.class).setup().get();
        // Advances the main looper two seconds so that work Scoreboard posted has run before
        // anything is asserted.
        idle(2);
        return scoreboard;
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    @Test
    public void finalScoresTagTheWinnerThenContinue() {
        GamePreferences.setGamesPlayed(3);
        Scoreboard board = scoreboard(new int[] {6, 2, 2, 5, 3, 2}, new int[] {4, 4, 2, 2, 5, 3}, new int[] {3, 3, 4, 3, 2, 5});
        ListView list = board.findViewById(R.id.lvScores);
        // The list has one row per scorecard, in the order the cards were added.
        assertEquals(3, list.getChildCount());
        assertEquals("Round 3", ((TextView) list.getChildAt(2).findViewById(R.id.Round_no)).getText().toString());
        assertEquals("13", text(board, R.id.tvUSer1Pts));
        assertEquals("+3", text(board, R.id.tvUSer1DiffTotal));
        assertEquals("-2", text(board, R.id.tvUSer3DiffTotal));
        // Seat 0 has the best difference (+3, against -1 and -2), so only its tag is visible.
        assertEquals(View.VISIBLE, board.findViewById(R.id.ivWinnerTagOne).getVisibility());
        assertEquals(View.INVISIBLE, board.findViewById(R.id.ivWinnerTagTwo).getVisibility());
        ShadowView.clickOn(board.findViewById(R.id.btnContinueGame));
        idle(1);
        // Continue sends one message with code 3. It marks the game completed, clears the score
        // table and finishes the screen.
        assertEquals("[3]", sent.toString());
        assertTrue(GameConfig.gameCompleted && GameConfig.scoreBoard.isEmpty() && board.isFinishing());
    }

    @Test
    public void midGameTheBackKeyIsRefusedAndCloseKeepsTheRounds() {
        Scoreboard board = scoreboard(new int[] {6, 2, 2, 5, 3, 2}, new int[] {4, 4, 2, 2, 5, 3});
        // Before the last round the Exit button is GONE, and no winner is tagged.
        assertEquals(View.GONE, board.findViewById(R.id.btnExitGame).getVisibility());
        assertEquals(View.INVISIBLE, board.findViewById(R.id.ivWinnerTagOne).getVisibility());
        // Back is ignored mid-game, so the screen stays open.
        board.onBackPressed();
        assertFalse(board.isFinishing());
        ShadowView.clickOn(board.findViewById(R.id.btnClose));
        idle(1);
        assertEquals("[3]", sent.toString());
        // Close sends the same code 3 as Continue, but it keeps both round cards for the rest of
        // the game.
        assertTrue(GameConfig.scoreBoard.size() == 2 && board.isFinishing());
    }
}
