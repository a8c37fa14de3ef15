/*
 * Shows the scoreboard for a three-seat networked game after each round. onCreate points
 * roundScores at the shared GameConfig.scoreBoard list, then fills avatars, names and totals,
 * hands the rows to ScoreBoardAdapter and sizes the views by screen width. Unless the screen was
 * opened from a button, it starts a countdown that presses continue by itself. Continue and home
 * end the activity through closeAndStartNewGame or closeWithoutNewGame, both guarded by isClosing
 * and lastClickTime. Home also sends a close event to the other seats, and closeReceiver closes
 * this screen when such an event arrives. Once every round is recorded, the crowns and an
 * occasional review or rate prompt are shown.
 */
package com.welneto.doteenpanchplus;

import app.resources.AnimIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import network.BroadcastKeys;
import network.GameEvent;

import app.resources.StyleIds;

import session.GameSession;
import images.ImageUtils;

import common.AppFonts;
import common.SoundPlayer;

import handlers.DelayedHandler;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import game.GameConfig;
import game.PlayerScore;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.pages.GameState;
import app.pages.Scorecard;
import app.pages.UserDataModel;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

/**
 * Scoreboard for a three-seat multiplayer game. Round rows come from GameConfig.scoreBoard and
 * totals from the GameConfig arrays. The screen ends through setResult with three extras
 * (showInterstitial, closePlaying, startNewRound) that tell the caller whether to go home or start
 * the next round.
 */
public class ScoreBoardMultiPlayer extends MyBaseClassActivity implements View.OnClickListener {
    private static final String TAG = "ScoreBoardMultiPlayer";
    /**
     * Static, so it is reachable through the class: createHandler assigns it in onCreate and
     * onDestroy sets it back to null, so it is null before creation and after destruction.
     */
    public static DelayedHandler handler;
    /**
     * Created by maybeRequestReview just before requestReviewInfo uses it, then reused by
     * onReviewInfoReady to launch the flow; requestReviewInfo dereferences it, so it must be
     * created first.
     */
    public static ReviewManager reviewManager;
    /**
     * Holds the same list object as GameConfig.scoreBoard, assigned in onCreate. Clearing it here
     * also empties the shared scorecards.
     */
    private ArrayList roundScores;
    /**
     * Set in populateScoreViews and then used by setupListAdapter and the delayed scroll in
     * onCreate.
     */
    private ListView listView;
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted tap; the home and continue
     * handlers both read and write it, so a tap on either blocks the other for 500 ms.
     */
    private long lastClickTime = 0L;
    /**
     * Set once any close path starts; the countdown's tick and finish and both button handlers
     * check it, so a screen that is already finishing does not close a second time.
     */
    private boolean isClosing = false;
    /**
     * Read from the openFromButtonClick intent extra in onCreate and onNewIntent; when true, the
     * countdown is skipped and only the close button is shown.
     */
    private boolean openedFromButton;
    /**
     * Null until startContinueCountdown creates it, which happens only when openedFromButton is
     * false; every cancel below is guarded by a null check.
     */
    private CountDownTimer countDownTimer = null;


    /**
     * Listens on the local broadcast action for game events carried as JSON in the broadcastData
     * extra, and acts only on CLOSE_SCORE_AND_OPEN_HOME_SCREEN; registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: myBroadCastMessageReceiver");
            // Drops any intent with another action or with no extras before any parsing.
            if (intent == null || intent.getAction() == null || !intent.getAction().equals(BroadcastKeys.broadcastAction) || intent.getExtras() == null)
                return;
            String receivedData = intent.getExtras().getString(BroadcastKeys.broadcastData);
            try {
                // A missing or malformed eventCode, eventFromServer, eventData or eventFromSeat
                // throws JSONException, which is caught below, so the screen stays open in that
                // case.
                JSONObject data = new JSONObject(receivedData);
                Log.d(TAG, "onReceive: DATA :" + data.toString());
                int eventCode = data.getInt("eventCode");
                boolean isEventFromServer = data.getBoolean("eventFromServer");
                // Skips events that came from the server when this device is the server, and lets
                // every other combination through. For example, on a client (isServer false) any
                // close event closes the screen, while on the server only an event sent by a
                // client does.
                if (!(GameSession.getInstance().isServer && isEventFromServer)) {
                    if (eventCode == GameEvent.CLOSE_SCORE_AND_OPEN_HOME_SCREEN.getEventCode()) {
                        Log.d(TAG, "onReceive: CLOSE_SCORE_AND_OPEN_HOME_SCREEN isServer");
                        JSONObject eventData = data.getJSONObject("eventData");
                        // The server forwards a client's close event to the other seats, tagged
                        // with the sender's seat, before closing itself, so every seat leaves the
                        // scoreboard.
                        if (GameSession.getInstance().isServer && !isEventFromServer) {
                            int eventFromSeat = data.getInt("eventFromSeat");
                            GameSession.getInstance().relayEvent(GameEvent.CLOSE_SCORE_AND_OPEN_HOME_SCREEN, eventData, eventFromSeat);
                        }
                        // The receiving side goes home without clearing the rows or changing
                        // continueGame; only the seat that tapped home does that, in
                        // closeWithoutNewGame.
                        closeToHomeScreen();
                    }
                } else {
                    Log.d(TAG, "onReceive: GET DATA FROM THIS DEVICE AND THIS IS SERVER : " + data.toString());

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Puts the crown over the winning seat or seats. Ties are found on GameConfig.totalDiffs,
     * while a single winner is the highest GameConfig.totalWins. It is called only from
     * populateScoreViews, after all three crowns were hidden, and only when the row count equals
     * totalRounds.
     */
    private void showWinners() {
        // The list starts in seat order 0, 1, 2, and Collections.sort is stable, so seats with
        // equal totalWins keep that order and the lower seat comes first.
        ArrayList<PlayerScore> scores = new ArrayList<>();

        for (int seat = 0; seat < 3; seat++) {
            scores.add(seat, new PlayerScore(seat, GameConfig.totalWins[seat]));
        }

        // Highest score first
        Collections.sort(scores, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return compareScores((PlayerScore) o, (PlayerScore) t1);
            }

            int compareScores(PlayerScore p1, PlayerScore p2) {
                // The arguments are swapped to sort in descending order; for totals {5, 7, 3} the
                // order becomes seats 1, 0, 2.
                return Float.compare(p2.score, p1.score);
            }
        });

        // Tie branches are tried in order on totalDiffs. All three equal crowns everyone, even at
        // zero or below, while a pair needs its shared value above zero. For diffs {2, 2, -4}
        // seats 0 and 1 are crowned; for {0, 0, 5} no pair qualifies and the last branch takes the
        // top of the totalWins sort.
        if (GameConfig.totalDiffs[0] == GameConfig.totalDiffs[1] && GameConfig.totalDiffs[0] == GameConfig.totalDiffs[2]) {
            // maybeRequestReview is reached in each branch that crowns seat 0 and in none that
            // leave seat 0 out.
            maybeRequestReview();
            findViewById(ViewIds.player0_winner).setVisibility(View.VISIBLE);
            findViewById(ViewIds.player1_winner).setVisibility(View.VISIBLE);
            findViewById(ViewIds.player2_winner).setVisibility(View.VISIBLE);
        } else if (GameConfig.totalDiffs[0] == GameConfig.totalDiffs[1] && GameConfig.totalDiffs[0] > 0) {
            maybeRequestReview();
            findViewById(ViewIds.player0_winner).setVisibility(View.VISIBLE);
            findViewById(ViewIds.player1_winner).setVisibility(View.VISIBLE);
        } else if (GameConfig.totalDiffs[1] == GameConfig.totalDiffs[2] && GameConfig.totalDiffs[1] > 0) {
            findViewById(ViewIds.player1_winner).setVisibility(View.VISIBLE);
            findViewById(ViewIds.player2_winner).setVisibility(View.VISIBLE);
        } else if (GameConfig.totalDiffs[0] == GameConfig.totalDiffs[2] && GameConfig.totalDiffs[0] > 0) {
            maybeRequestReview();
            findViewById(ViewIds.player0_winner).setVisibility(View.VISIBLE);
            findViewById(ViewIds.player2_winner).setVisibility(View.VISIBLE);
        } else {

            // Single winner: the seat at the head of the descending sort. Equal top totals go to
            // the lower seat because the sort is stable.
            if (scores.get(0).seat == 0) {
                maybeRequestReview();
                findViewById(ViewIds.player0_winner).setVisibility(View.VISIBLE);
            } else if (scores.get(0).seat == 1) {
                findViewById(ViewIds.player1_winner).setVisibility(View.VISIBLE);
            } else if (scores.get(0).seat == 2) {
                findViewById(ViewIds.player2_winner).setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Skipped when the screen was opened from a button. Otherwise it counts 10 s if
     * GameConfig.gameCompleted is set and 5 s if not, updating the label each second. When the
     * count runs out it clicks continue, which runs the same handler as a user tap.
     */
    private void startContinueCountdown() {
        if (openedFromButton) {
            return;
        }

        // This class only ever sets GameConfig.gameCompleted to true, in closeAndStartNewGame, and
        // never clears it.
        long countdownTime = GameConfig.gameCompleted ? 10000L : 5000L;

        // Ticks every 1000 ms: onTick receives the remaining time, and onFinish fires once at the
        // end.
        countDownTimer = new CountDownTimer(countdownTime, 1000L) {
            @Override
            public void onFinish() {
                Log.e(TAG, "onFinish: FINISH=====>setTimeTask");
                // Checks isClosing so that a screen already closing through a button or a
                // broadcast is not clicked into a second close.
                if (!isClosing) {
                    findViewById(ViewIds.btn_continue).performClick();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                if (!isClosing) {
                    Button continueButton = (Button) ScoreBoardMultiPlayer.this.findViewById(ViewIds.btn_continue);
                    // Integer division drops the fraction, so at 4,600 ms left the label reads
                    // Continue (4).
                    long secondsRemaining = millisUntilFinished / 1000L;
                    continueButton.setText(String.format("Continue (%d)", secondsRemaining));
                }
            }
        };

        countDownTimer.start();
    }

    /**
     * Sizes and spaces the fixed views from scaleByWidth values. Each group takes one scaled base
     * size and derives the other sizes from the design ratio with integer math; for board_frame, a
     * base of 610 gives a width of 610 * 555 / 305 = 1110 and a height of 610. The params are
     * changed in place without setLayoutParams, which takes effect because onCreate calls this
     * before the first layout pass. Each cast expects the view's parent to be the LinearLayout or
     * FrameLayout named, and throws ClassCastException otherwise.
     */
    private void applyLayoutSizes() {
        int imageSize_305 = scaleByWidth(305);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.board_frame).getLayoutParams()).width = imageSize_305 * 555 / 305;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.board_frame).getLayoutParams()).height = imageSize_305;
        // Close button: a square from the 40 base, pinned to the end edge, with a top margin of
        // 12/40 and a right margin of 15/40 of that base; a base of 80 gives 24 and 30.
        int imageSize_40 = scaleByWidth(40);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.btn_close).getLayoutParams()).gravity = Gravity.END;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.btn_close).getLayoutParams()).height = imageSize_40;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.btn_close).getLayoutParams()).width = imageSize_40;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.btn_close).getLayoutParams()).topMargin = imageSize_40 * 12 / 40;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.btn_close).getLayoutParams()).rightMargin = imageSize_40 * 15 / 40;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.title_divider).getLayoutParams()).height = scaleByWidth(2);

        int imageSize_65 = scaleByWidth(65);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.header_image).getLayoutParams()).width = imageSize_65 * 95 / 65;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.header_image).getLayoutParams()).height = imageSize_65;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.header_image).getLayoutParams()).leftMargin = imageSize_65 * 20 / 65;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.header_image).getLayoutParams()).topMargin = imageSize_65 * 75 / 65;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.tv_title).getLayoutParams()).topMargin = scaleByWidth(16);
        // The player row is placed 70 units down and 120 units in from the board's corner, both
        // derived from the 70 base.
        int imageSize_70 = scaleByWidth(70);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.players_container).getLayoutParams()).topMargin = imageSize_70;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.players_container).getLayoutParams()).leftMargin = imageSize_70 * 120 / 70;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player0_block).getLayoutParams()).leftMargin = scaleByWidth(10);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player0_block).getLayoutParams()).topMargin = scaleByWidth(-10);
        // Each player frame is 100:85 wide to high, the avatar inside it is a 65 square and the
        // ring around it a 67 square; the same sizes repeat for seats 1 and 2 below.
        int imageSize_85 = scaleByWidth(85);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player0_frame).getLayoutParams()).width = imageSize_85 * 100 / 85;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player0_frame).getLayoutParams()).height = imageSize_85;
        int imageSize_652 = scaleByWidth(65);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player0_avatar).getLayoutParams()).height = imageSize_652;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player0_avatar).getLayoutParams()).width = imageSize_652;
        int imageSize_67 = scaleByWidth(67);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.avatar_ring0).getLayoutParams()).height = imageSize_67;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.avatar_ring0).getLayoutParams()).width = imageSize_67;
        // The winner crown is four times as wide as it is high (100:25); populateScoreViews hides
        // it and showWinners reveals it.
        int imageSize_25 = scaleByWidth(25);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player0_winner).getLayoutParams()).width = imageSize_25 * 100 / 25;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player0_winner).getLayoutParams()).height = imageSize_25;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player0_name).getLayoutParams()).topMargin = scaleByWidth(-7);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player1_block).getLayoutParams()).leftMargin = scaleByWidth(50);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player1_block).getLayoutParams()).topMargin = scaleByWidth(-10);
        int imageSize_852 = scaleByWidth(85);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player1_frame).getLayoutParams()).width = imageSize_852 * 100 / 85;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player1_frame).getLayoutParams()).height = imageSize_852;
        int imageSize_653 = scaleByWidth(65);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player1_avatar).getLayoutParams()).width = imageSize_653;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player1_avatar).getLayoutParams()).height = imageSize_653;
        int imageSize_672 = scaleByWidth(67);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.avatar_ring1).getLayoutParams()).width = imageSize_672;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.avatar_ring1).getLayoutParams()).height = imageSize_672;
        int imageSize_673 = scaleByWidth(67);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.avatar_ring2).getLayoutParams()).width = imageSize_673;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.avatar_ring2).getLayoutParams()).height = imageSize_673;
        int imageSize_254 = scaleByWidth(25);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player1_winner).getLayoutParams()).width = imageSize_254 * 100 / 25;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player1_winner).getLayoutParams()).height = imageSize_254;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player1_name).getLayoutParams()).topMargin = scaleByWidth(-7);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player2_block).getLayoutParams()).leftMargin = scaleByWidth(40);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player2_block).getLayoutParams()).topMargin = scaleByWidth(-10);
        int imageSize_855 = scaleByWidth(85);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player2_frame).getLayoutParams()).width = imageSize_855 * 100 / 85;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player2_frame).getLayoutParams()).height = imageSize_855;
        int imageSize_656 = scaleByWidth(65);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player2_avatar).getLayoutParams()).width = imageSize_656;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player2_avatar).getLayoutParams()).height = imageSize_656;
        int imageSize_257 = scaleByWidth(25);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player2_winner).getLayoutParams()).width = imageSize_257 * 100 / 25;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.player2_winner).getLayoutParams()).height = imageSize_257;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.player2_name).getLayoutParams()).topMargin = scaleByWidth(-7);
        // Score table: a 520:134 aspect, with right and bottom margins of 19 and 8 units out of
        // the 134 base.
        int imageSize_1348 = scaleByWidth(134);
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.score_table).getLayoutParams()).width = imageSize_1348 * 520 / 134;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.score_table).getLayoutParams()).height = imageSize_1348;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.score_table).getLayoutParams()).rightMargin = imageSize_1348 * 19 / 134;
        ((FrameLayout.LayoutParams) this.findViewById(ViewIds.score_table).getLayoutParams()).bottomMargin = imageSize_1348 * 8 / 134;
        // Header row: a 100-unit round column, then win, target and diff cells for each seat, with
        // 3-unit gaps and a 7-unit gap after each diff cell. The total row and each list row in
        // ScoreBoardAdapter use the same widths so that the columns line up.
        int imageSize_100 = scaleByWidth(100);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_round_cell).getLayoutParams()).width = imageSize_100;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_round_cell).getLayoutParams()).topMargin =
                ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_round_cell).getLayoutParams()).bottomMargin = scaleByWidth(3);
        // imageSize_32 holds the 3-unit gap and is recomputed with the same value before each
        // header cell.
        int imageSize_32 = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win0_cell).getLayoutParams()).bottomMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win0_cell).getLayoutParams()).rightMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win0_cell).getLayoutParams()).topMargin = imageSize_32;
        imageSize_32 = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target0_cell).getLayoutParams()).bottomMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target0_cell).getLayoutParams()).rightMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target0_cell).getLayoutParams()).topMargin = imageSize_32;
        imageSize_32 = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_diff0_cell).getLayoutParams()).bottomMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_diff0_cell).getLayoutParams()).topMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_diff0_cell).getLayoutParams()).rightMargin = scaleByWidth(7);
        imageSize_32 = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win1_cell).getLayoutParams()).bottomMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win1_cell).getLayoutParams()).rightMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win1_cell).getLayoutParams()).topMargin = imageSize_32;
        imageSize_32 = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target1_cell).getLayoutParams()).bottomMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target1_cell).getLayoutParams()).rightMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target1_cell).getLayoutParams()).topMargin = imageSize_32;
        imageSize_32 = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_diff1_cell).getLayoutParams()).bottomMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_diff1_cell).getLayoutParams()).topMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_diff1_cell).getLayoutParams()).rightMargin = scaleByWidth(7);
        imageSize_32 = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win2_cell).getLayoutParams()).bottomMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win2_cell).getLayoutParams()).rightMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win2_cell).getLayoutParams()).topMargin = imageSize_32;
        imageSize_32 = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target2_cell).getLayoutParams()).bottomMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target2_cell).getLayoutParams()).rightMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target2_cell).getLayoutParams()).topMargin = imageSize_32;
        imageSize_32 = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_diff2_cell).getLayoutParams()).bottomMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_diff2_cell).getLayoutParams()).topMargin = imageSize_32;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_round).getLayoutParams()).width = scaleByWidth(100);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win0).getLayoutParams()).rightMargin = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target0).getLayoutParams()).rightMargin = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_diff0).getLayoutParams()).rightMargin = scaleByWidth(7);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win1).getLayoutParams()).rightMargin = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target1).getLayoutParams()).rightMargin = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_diff1).getLayoutParams()).rightMargin = scaleByWidth(7);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_win2).getLayoutParams()).rightMargin = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.header_target2).getLayoutParams()).rightMargin = scaleByWidth(3);
        int imageSize_162 = scaleByWidth(16);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.bottom_spacer).getLayoutParams()).height = imageSize_162;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.bottom_spacer).getLayoutParams()).topMargin = imageSize_162 * 2 / 16;
        // The home and continue buttons share a 120-unit width on heights of 54 and 50, with 20
        // units between them.
        int imageSize_542 = scaleByWidth(54);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.btn_home).getLayoutParams()).width = imageSize_542 * 120 / 54;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.btn_home).getLayoutParams()).height = imageSize_542;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.btn_home).getLayoutParams()).rightMargin = imageSize_542 * 20 / 54;
        int imageSize_222 = scaleByWidth(22);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.button_row_spacer).getLayoutParams()).height = imageSize_222;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.button_row_spacer).getLayoutParams()).bottomMargin = imageSize_222 * 2 / 22;
        int imageSize_502 = scaleByWidth(50);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.btn_continue).getLayoutParams()).width = imageSize_502 * 120 / 50;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.btn_continue).getLayoutParams()).height = imageSize_502;
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.total_label).getLayoutParams()).width = scaleByWidth(100);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.total_win0).getLayoutParams()).rightMargin = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.total_target0).getLayoutParams()).rightMargin = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.total_diff0).getLayoutParams()).rightMargin = scaleByWidth(7);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.total_win1).getLayoutParams()).rightMargin = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.total_target1).getLayoutParams()).rightMargin = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.total_diff1).getLayoutParams()).rightMargin = scaleByWidth(7);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.total_target2).getLayoutParams()).rightMargin = scaleByWidth(3);
        ((LinearLayout.LayoutParams) this.findViewById(ViewIds.total_win2).getLayoutParams()).rightMargin = scaleByWidth(3);
    }

    /**
     * Shows a rate prompt that cannot be dismissed by tapping outside. Rate opens the store page
     * through the market scheme, or through the web store address if no app handles that scheme,
     * and then records the app as rated either way. No thanks only closes the dialog.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, StyleIds.dialogTheme));
        builder.setMessage(StringIds.rate_message).setCancelable(false).setIcon(MenuIds.app_icon).setTitle(StringIds.bt_rate).setPositiveButton(StringIds.bt_rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int id) {
                SoundPlayer.getInstance(ScoreBoardMultiPlayer.this).play(SoundPlayer.buttonClick);
                di.dismiss();

                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {

                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }

                GamePreferences.setRated(true);
            }
        }).setNegativeButton("NO THANKS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SoundPlayer.getInstance(ScoreBoardMultiPlayer.this).play(SoundPlayer.buttonClick);

                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Ends the screen with the go-home result: no interstitial, closePlaying true and no new
     * round. Setting isClosing first and cancelling the timer keep the countdown from clicking
     * continue afterwards. Reached from the home button path and from closeReceiver; it does not
     * touch GameConfig or the rows itself.
     */
    private void closeToHomeScreen() {
        isClosing = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Log.d(TAG, "Handle_UserClosedScoreCardAndOpenHomeScreen: ");
        Intent returnIntent = new Intent();
        returnIntent.putExtra("showInterstitial", false);
        returnIntent.putExtra("closePlaying", true);
        returnIntent.putExtra("startNewRound", false);
        setResult(RESULT_OK, returnIntent);
        finish();
        // Called after finish so the screen slides out at the bottom, with no enter animation for
        // the screen below.
        overridePendingTransition(0, AnimIds.slide_out_bottom);
    }

    /**
     * Home path: marks the game as not continuing and clears the shared rows, which empties
     * GameConfig.scoreBoard, then sends the close event so the other seats go home too. isClosing
     * is set before sending, so a second tap in between is ignored.
     */
    private void closeWithoutNewGame() {
        GameConfig.continueGame = false;
        roundScores.clear();
        isClosing = true;
        sendDataAndCloseToHome();
    }

    /**
     * Result for the caller: show an interstitial and start a new round, with continueGame set
     * true.
     */
    private void closeAndStartNewGame() {
        // Rows equal to totalRounds is the point this screen treats as a full game. For example,
        // with totalRounds 3 and three rows, gameCompleted becomes true and the rows are cleared.
        // With two rows the list is kept for the next round.
        if (roundScores.size() == GameState.getInstance().totalRounds) {
            GameConfig.gameCompleted = true;
            if (roundScores.size() > 0) {
                roundScores.clear();
            }
        }
        // From here it follows the shape of closeToHomeScreen, but with continueGame true and the
        // opposite result extras; setResult has to come before finish for the caller to receive
        // the result.
        isClosing = true;
        GameConfig.continueGame = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        Log.d(TAG, "Handle_UserClosedScoreCardAndStartNewGame: ");
        Intent returnIntent = new Intent();
        returnIntent.putExtra("showInterstitial", true);
        returnIntent.putExtra("closePlaying", false);
        returnIntent.putExtra("startNewRound", true);
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(0, AnimIds.slide_out_bottom);
    }

    /**
     * Tells the other seats to close their scoreboards too, then closes this one.
     */
    private void sendDataAndCloseToHome() {
        Log.d(TAG, "SendData_UserClosedScoreCardAndOpenHomeScreen: ");
        try {
            // The payload is an empty object. If sending throws JSONException, the stack trace is
            // printed and this seat still closes.
            GameSession.getInstance().sendEvent(GameEvent.CLOSE_SCORE_AND_OPEN_HOME_SCREEN, new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        closeToHomeScreen();
    }

    /**
     * Fills the header with each seat's avatar and name, styles the header and total cells, writes
     * the total row, wires the three buttons, picks which buttons show and crowns winners at game
     * end. It also sets listView for setupListAdapter, and it needs roundScores and
     * openedFromButton assigned before it runs.
     */
    private void populateScoreViews() {
        // Seats flagged isRobotFromLeave show the built-in p0 drawable, and the others decode
        // their image string through ImageUtils.toBitmap; players must hold at least three
        // entries, or get(2) throws.
        if (((UserDataModel) PlayingActivityMultiPlayer.players.get(0)).isRobotFromLeave) {
            ((ImageView) this.findViewById(ViewIds.player0_avatar)).setImageResource(DrawableIds.p0);
        } else {
            ((ImageView) this.findViewById(ViewIds.player0_avatar)).setImageBitmap(ImageUtils.toBitmap(((UserDataModel) PlayingActivityMultiPlayer.players.get(0)).getImageString()));
        }

        if (((UserDataModel) PlayingActivityMultiPlayer.players.get(1)).isRobotFromLeave) {
            ((ImageView) this.findViewById(ViewIds.player1_avatar)).setImageResource(DrawableIds.p0);
        } else {
            ((ImageView) this.findViewById(ViewIds.player1_avatar)).setImageBitmap(ImageUtils.toBitmap(((UserDataModel) PlayingActivityMultiPlayer.players.get(1)).getImageString()));
        }

        if (((UserDataModel) PlayingActivityMultiPlayer.players.get(2)).isRobotFromLeave) {
            ((ImageView) this.findViewById(ViewIds.player2_avatar)).setImageResource(DrawableIds.p0);
        } else {
            ((ImageView) this.findViewById(ViewIds.player2_avatar)).setImageBitmap(ImageUtils.toBitmap(((UserDataModel) PlayingActivityMultiPlayer.players.get(2)).getImageString()));
        }

        this.listView = (ListView) this.findViewById(ViewIds.score_list);
        TextView label = (TextView) this.findViewById(ViewIds.tv_title);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(24));
        label.setTypeface(AppFonts.typeface);
        label = (TextView) this.findViewById(ViewIds.player0_name);
        label.setPadding(0, 0, scaleByWidth(5), 0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        label.setText(((UserDataModel) PlayingActivityMultiPlayer.players.get(0)).getName());
        label.setSelected(true);
        label = (TextView) this.findViewById(ViewIds.player1_name);
        label.setText(((UserDataModel) PlayingActivityMultiPlayer.players.get(1)).getName());
        label.setPadding(0, 0, scaleByWidth(5), 0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        label.setSelected(true);
        label = (TextView) this.findViewById(ViewIds.player2_name);
        label.setText(((UserDataModel) PlayingActivityMultiPlayer.players.get(2)).getName());
        label.setPadding(0, 0, scaleByWidth(5), 0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        label.setSelected(true);
        label = (TextView) this.findViewById(ViewIds.header_win0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        label = (TextView) this.findViewById(ViewIds.header_win1);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        label = (TextView) this.findViewById(ViewIds.header_win2);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        label = (TextView) this.findViewById(ViewIds.header_target0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        label = (TextView) this.findViewById(ViewIds.header_target1);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        label = (TextView) this.findViewById(ViewIds.header_target2);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        label = (TextView) this.findViewById(ViewIds.header_diff0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        label = (TextView) this.findViewById(ViewIds.header_diff1);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        label = (TextView) this.findViewById(ViewIds.header_diff2);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(14));
        label.setTypeface(AppFonts.typeface);
        ((ImageView) this.findViewById(ViewIds.player0_winner)).setVisibility(View.INVISIBLE);
        ((ImageView) this.findViewById(ViewIds.player1_winner)).setVisibility(View.INVISIBLE);
        ((ImageView) this.findViewById(ViewIds.player2_winner)).setVisibility(View.INVISIBLE);
        TextView totalWin0 = (TextView) this.findViewById(ViewIds.total_win0);
        totalWin0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        totalWin0.setTypeface(AppFonts.typeface);
        TextView totalLabel = (TextView) this.findViewById(ViewIds.total_label);
        totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        totalLabel.setTypeface(AppFonts.typeface);
        TextView totalTarget0 = (TextView) this.findViewById(ViewIds.total_target0);
        totalTarget0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        totalTarget0.setTypeface(AppFonts.typeface);
        TextView totalDiff0 = (TextView) this.findViewById(ViewIds.total_diff0);
        totalDiff0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        totalDiff0.setTypeface(AppFonts.typeface);
        TextView totalWin1 = (TextView) this.findViewById(ViewIds.total_win1);
        totalWin1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        totalWin1.setTypeface(AppFonts.typeface);
        TextView totalTarget1 = (TextView) this.findViewById(ViewIds.total_target1);
        totalTarget1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        totalTarget1.setTypeface(AppFonts.typeface);
        TextView totalDiff1 = (TextView) this.findViewById(ViewIds.total_diff1);
        totalDiff1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        totalDiff1.setTypeface(AppFonts.typeface);
        TextView totalWin2 = (TextView) this.findViewById(ViewIds.total_win2);
        totalWin2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        totalWin2.setTypeface(AppFonts.typeface);
        TextView totalTarget2 = (TextView) this.findViewById(ViewIds.total_target2);
        totalTarget2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        totalTarget2.setTypeface(AppFonts.typeface);
        TextView totalDiff2 = (TextView) this.findViewById(ViewIds.total_diff2);
        totalDiff2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        totalDiff2.setTypeface(AppFonts.typeface);
        // Totals come from GameConfig.totalWins, totalTargets and totalDiffs, indexed by seat 0 to
        // 2, and are written once; nothing on this screen refreshes them later.
        totalWin0.setText(String.valueOf(GameConfig.totalWins[0]));
        totalWin1.setText(String.valueOf(GameConfig.totalWins[1]));
        totalWin2.setText(String.valueOf(GameConfig.totalWins[2]));
        totalTarget0.setText(String.valueOf(GameConfig.totalTargets[0]));
        totalTarget1.setText(String.valueOf(GameConfig.totalTargets[1]));
        totalTarget2.setText(String.valueOf(GameConfig.totalTargets[2]));

        // Each seat's total diff is coloured by the sign of AppFonts.roundTo(value, 1) but printed
        // as the raw value: red below zero, green with no sign at zero, green with a plus above
        // zero. For diffs {-2, 0, 3} the cells read -2, 0 and +3. The +%d format needs an integral
        // value.
        if (AppFonts.roundTo(GameConfig.totalDiffs[0], 1) < 0.0) {
            totalDiff0.setTextColor(Color.RED);
            totalDiff0.setText(String.valueOf(GameConfig.totalDiffs[0]));
        } else if (AppFonts.roundTo(GameConfig.totalDiffs[0], 1) == 0.0) {
            totalDiff0.setTextColor(Color.GREEN);
            totalDiff0.setText(String.valueOf(GameConfig.totalDiffs[0]));

        } else {
            totalDiff0.setTextColor(Color.GREEN);
            totalDiff0.setText(String.format("+%d", GameConfig.totalDiffs[0]));
        }
        if (AppFonts.roundTo(GameConfig.totalDiffs[1], 1) < 0.0) {
            totalDiff1.setTextColor(Color.RED);
            totalDiff1.setText(String.valueOf(GameConfig.totalDiffs[1]));
        } else if (AppFonts.roundTo(GameConfig.totalDiffs[1], 1) == 0.0) {
            totalDiff1.setTextColor(Color.GREEN);
            totalDiff1.setText(String.valueOf(GameConfig.totalDiffs[1]));

        } else {
            totalDiff1.setTextColor(Color.GREEN);
            totalDiff1.setText(String.format("+%d", GameConfig.totalDiffs[1]));
        }
        if (AppFonts.roundTo(GameConfig.totalDiffs[2], 1) < 0.0) {
            totalDiff2.setTextColor(Color.RED);
            totalDiff2.setText(String.valueOf(GameConfig.totalDiffs[2]));
        } else if (AppFonts.roundTo(GameConfig.totalDiffs[2], 1) == 0.0) {
            totalDiff2.setTextColor(Color.GREEN);
            totalDiff2.setText(String.valueOf(GameConfig.totalDiffs[2]));

        } else {
            totalDiff2.setTextColor(Color.GREEN);
            totalDiff2.setText(String.format("+%d", GameConfig.totalDiffs[2]));
        }

        Button btn = (Button) this.findViewById(ViewIds.btn_continue);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        btn.setOnClickListener(this);
        btn.setTypeface(AppFonts.typeface);
        Button btnHome = (Button) this.findViewById(ViewIds.btn_home);
        btnHome.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleByWidth(16));
        btnHome.setOnClickListener(this);
        btnHome.setTypeface(AppFonts.typeface);
        Button btnClose = (Button) this.findViewById(ViewIds.btn_close);
        // Visible only when opened from a button. It finishes without setResult and sets
        // continueGame true.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not call setResult, so the caller gets RESULT_CANCELED with no data; the
                // rows and isClosing are left as they are.
                SoundPlayer.getInstance(ScoreBoardMultiPlayer.this).play(SoundPlayer.buttonClick);
                GameConfig.continueGame = true;
                finish();
                overridePendingTransition(0, AnimIds.slide_out_bottom);
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance(ScoreBoardMultiPlayer.this).play(SoundPlayer.buttonClick);

                // Ignored once a close has started or within 500 ms of the last accepted tap; the
                // click sound still plays because it comes first.
                if (!isClosing) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    closeWithoutNewGame();
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance(ScoreBoardMultiPlayer.this).play(SoundPlayer.buttonClick);
                // Same guard as home; the countdown's onFinish also arrives here through
                // performClick.
                if (!isClosing) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    closeAndStartNewGame();
                }


            }
        });

        // When opened from a button, only close is shown and no countdown runs, so the screen
        // stays until the player closes it or a close event arrives.
        if (this.openedFromButton) {
            btn.setVisibility(View.GONE);
            btnHome.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);

            // Home appears only when the row count equals totalRounds. Mid-game, only continue is
            // offered.
            if (roundScores.size() == GameState.getInstance().totalRounds) {

                btn.setVisibility(View.VISIBLE);
                btnHome.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.VISIBLE);
                btnHome.setVisibility(View.GONE);

            }
        }

        // Winners are shown whenever every round is recorded, whether or not the screen was opened
        // from a button.
        if (GameState.getInstance().totalRounds == this.roundScores.size()) {
            showWinners();
        }
    }

    /**
     * Replaces the static handler with one bound to this activity: a message whose what is 7
     * finishes the screen, and any other message is ignored.
     */
    private void createHandler() {
        handler = new DelayedHandler(this, "ScoreBoardMultiPlayer") {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 7) {
                    finish();
                }
            }
        };
    }

    /**
     * Second step of the in-app review. It launches the flow only when the request succeeded, no
     * review flow is already running (the shared AppFonts.isReviewFlowRunning flag) and the screen
     * is not finishing, and it sets the flag first. The flag is cleared by onReviewFlowDone on
     * completion or by TaskFailureListener on failure; if neither ran, no later screen could start
     * a review.
     */
    private void onReviewInfoReady(Task<ReviewInfo> task) {
        if (task.isSuccessful() && !AppFonts.isReviewFlowRunning && !isFinishing()) {
            AppFonts.isReviewFlowRunning = true;
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flowTask = reviewManager.launchReviewFlow(ScoreBoardMultiPlayer.this, reviewInfo);
            flowTask.addOnCompleteListener(flowResult -> onReviewFlowDone(flowResult));
            flowTask.addOnFailureListener(new TaskFailureListener(ScoreBoardMultiPlayer.this));

        }
    }

    /**
     * Uses the stored game count: a multiple of 30 (including 0) or exactly 3 starts the in-app
     * review request, and a remainder of 15 shows the rate dialog. For example, counts 3 and 60
     * request a review, 15 and 45 show the dialog, and 7 does neither. The two never fire on the
     * same call, since their remainders differ.
     */
    private void maybeRequestReview() {
        int currentCount = GamePreferences.getGameCount();
        int remainder = currentCount % 30;

        if (remainder == 0 || currentCount == 3) {
            // A new manager is created on each qualifying call and stored in the static field
            // before requestReviewInfo reads it.
            reviewManager = ReviewManagerFactory.create(this);
            requestReviewInfo();
        }

        boolean showRateDialog = (remainder == 15 || currentCount == 15);
        if (showRateDialog) {
            showRateDialog();
        }
    }

    /**
     * listView must already be set, which populateScoreViews does; the adapter reads roundScores
     * directly on each call rather than working from a copy.
     */
    private void setupListAdapter() {
        this.listView.setAdapter(new ScoreBoardAdapter());
    }

    /**
     * First step of the review: asks the manager for review info and hands the finished task,
     * whether it succeeded or not, to onReviewInfoReady; reviewManager must be non-null here.
     */
    public void requestReviewInfo() {
        reviewManager.requestReviewFlow().addOnCompleteListener(task1 ->
                onReviewInfoReady(task1));
    }

    /**
     * Runs when the launched flow completes, with or without success, and frees the shared flag so
     * that a later screen can start another review.
     */
    private static void onReviewFlowDone(Task<Void> task) {

        AppFonts.isReviewFlowRunning = false;
    }

    /**
     * Only refreshes lastClickTime, and only when at least 1500 ms have passed since the last
     * accepted tap; it starts no action.
     */
    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If restartIfPidChanged reports a restart, setup stops here, before any view, receiver or
        // timer is set up.
        if (restartIfPidChanged()) return;
        setContentView(LayoutIds.activity_score_board_multiplayer);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastKeys.broadcastAction);
        // Registered through the app-wide LocalBroadcastManager; onDestroy unregisters the same
        // receiver object.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(closeReceiver, intentFilter);
        Intent intent = getIntent();
        // Must be read before populateScoreViews and startContinueCountdown, since both branch on
        // it.
        openedFromButton = intent.getBooleanExtra("openFromButtonClick", false);
        AppFonts.currentActivity = this;
        // Shares the list rather than copying it. Changes made by close paths reach
        // GameConfig.scoreBoard.
        roundScores = GameConfig.scoreBoard;
        // Order matters: populateScoreViews reads roundScores and openedFromButton and sets
        // listView, which setupListAdapter needs, and applyLayoutSizes then adjusts params before
        // the first layout pass.
        populateScoreViews();
        setupListAdapter();
        applyLayoutSizes();
        createHandler();
        // Posted to run 1000 ms later on the main thread, scrolling the list to bring the last
        // round into view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollToPosition(roundScores.size() - 1);


            }
        }, 1000);
        // Started last, once the continue button exists and has its listener.
        startContinueCountdown();
    }

    /**
     * Cancels the countdown so onFinish cannot click continue on a destroyed screen, drops the
     * static handler and unregisters the receiver. LocalBroadcastManager.getInstance returns the
     * same app-wide manager for this context as for the application context used to register.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        handler = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the flag is updated; the views, buttons and countdown set up in onCreate are not
        // redone, so a new extra changes nothing that is already shown.
        openedFromButton = intent.getBooleanExtra("openFromButtonClick", false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppFonts.currentActivity is set here as well as in onCreate, so it points at this screen
        // again after the user returns from another one.
        if (restartIfPidChanged()) return;

        AppFonts.currentActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Empty, so back does nothing; the screen ends only through its buttons, the countdown or a
     * close event.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Supplies one row per Scorecard in roundScores to the ListView. getCount and getItem read the
     * shared list directly, so clearing it in a close path changes what the adapter reports.
     */
    private class ScoreBoardAdapter extends BaseAdapter {
        LinearLayout.LayoutParams rowLayoutParams;

        @Override
        public Scorecard getItem(int position) {
            return (Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position);
        }

        @Override
        public int getCount() {
            return ScoreBoardMultiPlayer.this.roundScores.size();
        }

        /**
         * A new row is inflated, sized once and stored with its RowViewHolder as its tag, and a
         * recycled row reuses that holder. The last row gets padding and the retro background. Any
         * exception while filling is printed, and the row is returned as far as it got.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    convertView = ScoreBoardMultiPlayer.this.getLayoutInflater().inflate(LayoutIds.scorecard, parent, false);
                    holder = new RowViewHolder();
                    holder.rowContainer = (LinearLayout) ScoreBoardMultiPlayer.this.findViewById(ViewIds.row_container);
                    holder.roundLabel = (TextView) convertView.findViewById(ViewIds.row_round);
                    holder.roundLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
                    holder.roundLabel.setTypeface(AppFonts.typeface);
                    holder.value0 = (TextView) convertView.findViewById(ViewIds.row_win0);
                    holder.value0.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
                    holder.value0.setTypeface(AppFonts.typeface);
                    holder.value1 = (TextView) convertView.findViewById(ViewIds.row_win1);
                    holder.value1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
                    holder.value1.setTypeface(AppFonts.typeface);
                    holder.value2 = (TextView) convertView.findViewById(ViewIds.row_win2);
                    holder.value2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
                    holder.value2.setTypeface(AppFonts.typeface);
                    holder.total0 = (TextView) convertView.findViewById(ViewIds.row_target0);
                    holder.total0.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
                    holder.total0.setTypeface(AppFonts.typeface);
                    holder.total1 = (TextView) convertView.findViewById(ViewIds.row_target1);
                    holder.total1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
                    holder.total1.setTypeface(AppFonts.typeface);
                    holder.total2 = (TextView) convertView.findViewById(ViewIds.row_target2);
                    holder.total2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
                    holder.total2.setTypeface(AppFonts.typeface);
                    holder.change0 = (TextView) convertView.findViewById(ViewIds.row_diff0);
                    holder.change0.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
                    holder.change0.setTypeface(AppFonts.typeface);
                    holder.change1 = (TextView) convertView.findViewById(ViewIds.row_diff1);
                    holder.change1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
                    holder.change1.setTypeface(AppFonts.typeface);
                    holder.change2 = (TextView) convertView.findViewById(ViewIds.row_diff2);
                    holder.change2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
                    holder.change2.setTypeface(AppFonts.typeface);
                    // rowLayoutParams is a scratch variable that holds each child's params in
                    // turn, not a lasting value.
                    this.rowLayoutParams = (LinearLayout.LayoutParams) convertView.findViewById(ViewIds.row_container).getLayoutParams();
                    this.rowLayoutParams.height = MyBaseClassActivity.scaleByWidth(18);
                    this.rowLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(3);
                    this.rowLayoutParams = (LinearLayout.LayoutParams) holder.roundLabel.getLayoutParams();
                    this.rowLayoutParams.width = MyBaseClassActivity.scaleByWidth(100);
                    this.rowLayoutParams = (LinearLayout.LayoutParams) holder.value0.getLayoutParams();
                    this.rowLayoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(3);
                    this.rowLayoutParams = (LinearLayout.LayoutParams) holder.total0.getLayoutParams();
                    this.rowLayoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(3);
                    this.rowLayoutParams = (LinearLayout.LayoutParams) holder.change0.getLayoutParams();
                    this.rowLayoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(7);
                    this.rowLayoutParams = (LinearLayout.LayoutParams) holder.value1.getLayoutParams();
                    this.rowLayoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(3);
                    this.rowLayoutParams = (LinearLayout.LayoutParams) holder.total1.getLayoutParams();
                    this.rowLayoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(3);
                    this.rowLayoutParams = (LinearLayout.LayoutParams) holder.change1.getLayoutParams();
                    this.rowLayoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(7);
                    this.rowLayoutParams = (LinearLayout.LayoutParams) holder.value2.getLayoutParams();
                    this.rowLayoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(3);
                    this.rowLayoutParams = (LinearLayout.LayoutParams) holder.total2.getLayoutParams();
                    this.rowLayoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(3);
                    convertView.setTag(holder);

                } else {
                    holder = (RowViewHolder) convertView.getTag();

                }
                if (position == getCount() - 1) {
                    convertView.setPadding(
                            MyBaseClassActivity.scaleByWidth(10),
                            MyBaseClassActivity.scaleByWidth(3),
                            MyBaseClassActivity.scaleByWidth(10),
                            MyBaseClassActivity.scaleByWidth(4)
                    );
                    convertView.setBackgroundResource(DrawableIds.retro_bg);
                } else {
                    // A recycled row drops the last row's look.
                    convertView.setPadding(0, 0, 0, 0);
                    convertView.setBackgroundResource(0);
                }

                // The round label uses the Scorecard's own round number, not the list position.
                holder.roundLabel.setText(String.format("Round %d", ((Scorecard)
                        ScoreBoardMultiPlayer.this.roundScores.get(position)).getRoundNo()));

                holder.value0.setText(String.valueOf(((Scorecard)
                        ScoreBoardMultiPlayer.this.roundScores.get(position)).getWinHand(0)));
                holder.total0.setText(String.valueOf(((Scorecard)
                        ScoreBoardMultiPlayer.this.roundScores.get(position)).getTargetHand(0)));

                // Per-round diffs follow the colour and sign rules of the totals but compare the
                // raw value, with no rounding: -1 reads as a red -1, 0 as a green 0, and 2 as a
                // green +2.
                if (((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(0) < 0) {
                    holder.change0.setTextColor(Color.RED);
                    holder.change0.setText(String.valueOf(((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(0)));

                } else if (((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(0) == 0) {
                    holder.change0.setTextColor(Color.GREEN);
                    holder.change0.setText(String.valueOf(((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(0)));

                } else {
                    holder.change0.setTextColor(Color.GREEN);
                    holder.change0.setText(String.format("+%d", ((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(0)));
                }

                holder.value1.setText(String.valueOf(((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getWinHand(1)));
                holder.total1.setText(String.valueOf(((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getTargetHand(1)));
                if (((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(1) < 0) {
                    holder.change1.setTextColor(Color.RED);
                    holder.change1.setText(String.valueOf(((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(1)));

                } else if (((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(1) == 0) {
                    holder.change1.setTextColor(Color.GREEN);
                    holder.change1.setText(String.valueOf(((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(1)));

                } else {
                    holder.change1.setTextColor(Color.GREEN);
                    holder.change1.setText(String.format("+%d", ((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(1)));
                }

                holder.value2.setText(String.valueOf(((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getWinHand(2)));
                holder.total2.setText(String.valueOf(((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getTargetHand(2)));
                if (((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(2) < 0) {
                    holder.change2.setTextColor(Color.RED);
                    holder.change2.setText(String.valueOf(((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(2)));

                } else if (((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(2) == 0) {
                    holder.change2.setTextColor(Color.GREEN);
                    holder.change2.setText(String.valueOf(((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(2)));

                } else {
                    holder.change2.setTextColor(Color.GREEN);
                    holder.change2.setText(String.format("+%d", ((Scorecard) ScoreBoardMultiPlayer.this.roundScores.get(position)).getDiffHand(2)));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Holds the holder of the row being filled; getView reassigns it on every call, so it only
         * has meaning during that call.
         */
        RowViewHolder holder;

        /**
         * Caches a row's views so that a recycled row skips the findViewById lookups.
         */
        class RowViewHolder {
            LinearLayout rowContainer;
            TextView roundLabel;
            TextView value0;
            TextView value1;
            TextView value2;
            TextView total0;
            TextView total1;
            TextView total2;
            TextView change0;
            TextView change1;
            TextView change2;
        }
    }
}
