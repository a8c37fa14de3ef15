/*
 * Builds a full-screen, non-cancelable dialog that lists each played round's won, target and
 * difference values for three seats above a totals row read from GameConfig. The constructor
 * copies the given lists, binds and sizes the views, attaches RoundAdapter, and shows itself only
 * while the activity is alive. When the number of results equals GameSession's totalRounds,
 * highlightWinner marks the winning seats and may, by the stored play count, start a review flow
 * or a rating prompt. Button clicks are debounced, set GameConfig.continueGame, may save data and
 * post a message to GameConfig.playingHandler, then dismiss the dialog.
 */
package app.resources;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.welneto.doteenpanchplus.MyBaseClassActivity;
import com.welneto.doteenpanchplus.PlayingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import callbacks.BooleanCallback;
import cards.CardColumn;
import cards.GameSession;
import cards.Scorecard;
import common.AppFonts;
import common.SoundPlayer;
import game.GameConfig;
import game.PlayerScore;

import utility.GamePreferences;

/**
 * This dialog shows the per-round and total hand results for three players. It offers continue
 * while rounds remain, and done and replay once all rounds are played.
 */
public class RoundResultsDialog extends Dialog implements View.OnClickListener {

    /**
     * Hidden until layoutViews shows it on the final round; a click sets continueGame false and
     * posts message 4.
     */
    private Button replayButton;
    private Button continueButton;
    /**
     * Copied from the constructor's isFirstTime. When false, done and continue clicks save data
     * and post message 3, and a done click on the final round also clears GameConfig.scoreBoard;
     * when true, neither happens.
     */
    private boolean canContinue;
    Activity activity;
    /**
     * Scorecard entries, one per played round, in list order. The constructor replaces this empty
     * list with a copy of the caller's list, so clearing it on replay leaves the caller's list as
     * it was.
     */
    private ArrayList roundResults = new ArrayList();
    /**
     * CardColumn entries; only indexes 1 and 2 are read, for the second and third avatars, so the
     * list needs at least three entries.
     */
    ArrayList players = new ArrayList();
    /**
     * Assigned in bindPlayerViews and used by setupRoundList, which therefore has to run after it.
     */
    private ListView roundList;


    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime, which counts from boot and
     * does not jump when the wall clock changes; starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;
    private Button doneButton;
    /**
     * Static, so every instance shares it. loadAdIfDue assigns it just before
     * requestInterstitialAd, and onAdLoaded reads it again to launch the flow.
     */
    public static ReviewManager reviewManager;


    /**
     * The steps run in a fixed order. The content view must be set before bindPlayerViews looks up
     * views. bindPlayerViews assigns continueButton and roundList before layoutViews and
     * setupRoundList use them. layoutViews runs after bindPlayerViews, so its final-round check
     * can make done and replay visible after bindPlayerViews has hidden them.
     */
    public RoundResultsDialog(Activity context, boolean isFirstTime, ArrayList results, ArrayList players) {
        super(context, StyleIds.fullScreenDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialogRoundResults);
        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Changes the attributes object taken from the window in place; the value is never passed
        // back through setAttributes.
        lp.windowAnimations = StyleIds.dialogAnimation; 
        // Runs before show(), so the window is already immersive when it first appears.
        hideSystemUi();
        activity = context;
        // Both lists are shallow copies, so later changes to the caller's lists do not reach this
        // dialog.
        roundResults = new ArrayList(results);
        this.players = new ArrayList(players);
        canContinue = isFirstTime;
        bindPlayerViews();
        layoutViews();
        setupRoundList();
        // If the activity is finishing or the dialog is already showing, the dialog is built but
        // not displayed, and the listener installed by hideSystemUi stays in place.
        if (!context.isFinishing() && !isShowing()) {
            // The same window flag is set before show() and cleared at the end of this block, so
            // it is in effect only while the system UI state is copied from the activity.
            getWindow().setFlags(8, 8);
            show();
            // Copies the activity's current system UI flags onto the dialog, so showing it leaves
            // the activity's immersive state as it was.
            getWindow().getDecorView().setSystemUiVisibility(context.getWindow().getDecorView().getSystemUiVisibility());
            final View k = getWindow().getDecorView();
            // A view holds one such listener, so this one replaces the listener from hideSystemUi.
            // From here on, when the fullscreen bit drops, the dialog reapplies the activity's
            // flags rather than its own fixed set; other changes are ignored.
            k.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                        k.setSystemUiVisibility(context.getWindow().getDecorView().getSystemUiVisibility());
                }
            });

            getWindow().clearFlags(8);
        }
    }

    /**
     * Ignores the task and resets the static AppFonts.isReviewFlowRunning flag, so a later
     * onAdLoaded can launch another flow. As a completion listener it runs whether the flow
     * succeeded or failed.
     */
    private static void clearAdLoadingFlag(Task task) {
        AppFonts.isReviewFlowRunning = false;
    }

    /**
     * Looks up, styles and fills the title, names, avatars, headers and total row, hides the
     * winner markers and sets the starting button visibility. Totals come from GameConfig and the
     * round limit from GameSession. It must run before layoutViews, which reads continueButton.
     */
    private void bindPlayerViews() {
        // Seat 1's avatar comes from ImageUtils.setUserAvatar. Seats 2 and 3 decode the avatars of
        // entries 1 and 2 in the players list passed in, while all three names are read from the
        // static PlayingActivity.players list.
        images.ImageUtils.setUserAvatar(activity, (ImageView) findViewById(ViewIds.player1Avatar));
        (((ImageView) findViewById(ViewIds.player2Avatar))).setImageBitmap(images.ImageUtils.toBitmap(((CardColumn) players.get(1)).getAvatar()));
        ((ImageView) findViewById(ViewIds.player3Avatar)).setImageBitmap(images.ImageUtils.toBitmap(((CardColumn) players.get(2)).getAvatar()));
        roundList = (ListView) findViewById(ViewIds.roundList);
        TextView tv1 = (TextView) findViewById(ViewIds.title);
        // Every text size is passed through MyBaseClassActivity.scaleByWidth and set in raw
        // pixels, so the platform does not scale the value again for font size.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(24));
        tv1.setTypeface(AppFonts.typeface);
        TextView tv = (TextView) findViewById(ViewIds.player1Name);
        tv.setPadding(0, 0, MyBaseClassActivity.scaleByWidth(5), 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv.setTypeface(AppFonts.typeface);
        tv.setText(((CardColumn) PlayingActivity.players.get(0)).getName());
        tv.setSelected(true);
        TextView tv9 = (TextView) findViewById(ViewIds.player2Name);
        tv9.setText(((CardColumn) PlayingActivity.players.get(1)).getName());
        tv9.setPadding(0, 0, MyBaseClassActivity.scaleByWidth(5), 0);
        tv9.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv9.setTypeface(AppFonts.typeface);
        tv9.setSelected(true);
        TextView tv10 = (TextView) findViewById(ViewIds.player3Name);
        tv10.setText(((CardColumn) PlayingActivity.players.get(2)).getName());
        tv10.setPadding(0, 0, MyBaseClassActivity.scaleByWidth(5), 0);
        tv10.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv10.setTypeface(AppFonts.typeface);
        tv10.setSelected(true);
        TextView tv2 = (TextView) findViewById(ViewIds.headerWin1);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv2.setTypeface(AppFonts.typeface);
        TextView tv6 = (TextView) findViewById(ViewIds.headerWin2);
        tv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv6.setTypeface(AppFonts.typeface);
        TextView tv11 = (TextView) findViewById(ViewIds.headerWin3);
        tv11.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv11.setTypeface(AppFonts.typeface);
        TextView tv3 = (TextView) findViewById(ViewIds.headerTarget1);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv3.setTypeface(AppFonts.typeface);
        TextView tv7 = (TextView) findViewById(ViewIds.headerTarget2);
        tv7.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv7.setTypeface(AppFonts.typeface);
        TextView tv12 = (TextView) findViewById(ViewIds.headerTarget3);
        tv12.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv12.setTypeface(AppFonts.typeface);
        TextView tv4 = (TextView) findViewById(ViewIds.headerDiff1);
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv4.setTypeface(AppFonts.typeface);
        TextView tv8 = (TextView) findViewById(ViewIds.headerDiff2);
        tv8.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv8.setTypeface(AppFonts.typeface);
        TextView tv13 = (TextView) findViewById(ViewIds.headerDiff3);
        tv13.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
        tv13.setTypeface(AppFonts.typeface);

        ((ImageView) findViewById(ViewIds.player1Winner)).setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(ViewIds.player2Winner)).setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(ViewIds.player3Winner)).setVisibility(View.INVISIBLE);
        // Done and replay start GONE here; the final-round check at the end of layoutViews is what
        // makes them visible.
        doneButton = (Button) findViewById(ViewIds.doneButton);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        doneButton.setVisibility(View.GONE);
        doneButton.setOnClickListener(this);
        doneButton.setTypeface(AppFonts.typeface);
        replayButton = (Button) findViewById(ViewIds.replayButton);
        replayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        replayButton.setVisibility(View.GONE);
        replayButton.setOnClickListener(this);
        replayButton.setTypeface(AppFonts.typeface);
        continueButton = (Button) findViewById(ViewIds.continueButton);
        // Continue starts INVISIBLE and is only made VISIBLE below when rounds remain.
        continueButton.setVisibility(View.INVISIBLE);
        continueButton.setOnClickListener(this);
        // It is the final round when the count of Scorecards equals totalRounds: the winners are
        // highlighted and continue stays invisible, or GONE when canContinue is false. Otherwise
        // continue is shown. For example, with totalRounds 5, three results show continue, and
        // five results call highlightWinner.
        if (GameSession.getInstance().totalRounds == roundResults.size()) {
            highlightWinner();
            if (!canContinue) {
                replayButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);
            }
        } else {
            continueButton.setVisibility(View.VISIBLE);
            replayButton.setVisibility(View.GONE);
            if (!canContinue)
                doneButton.setVisibility(View.GONE);
        }
        TextView score1 = (TextView) findViewById(ViewIds.totalWin1);
        score1.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        score1.setTypeface(AppFonts.typeface);
        TextView totalLabel = (TextView) findViewById(ViewIds.totalLabel);
        totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        totalLabel.setTypeface(AppFonts.typeface);
        TextView bonus1 = (TextView) findViewById(ViewIds.totalTarget1);
        bonus1.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        bonus1.setTypeface(AppFonts.typeface);
        TextView delta1 = (TextView) findViewById(ViewIds.totalDiff1);
        delta1.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        delta1.setTypeface(AppFonts.typeface);
        TextView score2 = (TextView) findViewById(ViewIds.totalWin2);
        score2.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        score2.setTypeface(AppFonts.typeface);
        TextView bonus2 = (TextView) findViewById(ViewIds.totalTarget2);
        bonus2.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        bonus2.setTypeface(AppFonts.typeface);
        TextView delta2 = (TextView) findViewById(ViewIds.totalDiff2);
        delta2.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        delta2.setTypeface(AppFonts.typeface);
        TextView score3 = (TextView) findViewById(ViewIds.totalWin3);
        score3.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        score3.setTypeface(AppFonts.typeface);
        TextView bonus3 = (TextView) findViewById(ViewIds.totalTarget3);
        bonus3.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        bonus3.setTypeface(AppFonts.typeface);
        TextView delta3 = (TextView) findViewById(ViewIds.totalDiff3);
        delta3.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(16));
        delta3.setTypeface(AppFonts.typeface);
        // Totals come from static GameConfig arrays indexed by seat 0 to 2; nothing here sums
        // roundResults.
        score1.setText(String.valueOf(GameConfig.totalWinHands[0]));
        score2.setText(String.valueOf(GameConfig.totalWinHands[1]));
        score3.setText(String.valueOf(GameConfig.totalWinHands[2]));
        bonus1.setText(String.valueOf(GameConfig.totalTargets[0]));
        bonus2.setText(String.valueOf(GameConfig.totalTargets[1]));
        bonus3.setText(String.valueOf(GameConfig.totalTargets[2]));
        // The sign picks the style. AppFonts.round(value, 1) below zero gives red text as printed,
        // exactly zero gives green with no sign, and above zero gives green with a leading plus.
        // For example, -3 shows red "-3", 0 shows green "0" and 4 shows green "+4". Seats 2 and 3
        // below follow the same three-way rule.
        if (AppFonts.round(GameConfig.totalDiffs[0], 1) < 0.0f) {
            delta1.setTextColor(Color.RED);
            delta1.setText(String.valueOf(GameConfig.totalDiffs[0]));
        } else if (AppFonts.round(GameConfig.totalDiffs[0], 1) == 0.0f) {
            delta1.setTextColor(Color.GREEN);
            delta1.setText(String.valueOf(GameConfig.totalDiffs[0]));
        } else {
            delta1.setTextColor(Color.GREEN);
            delta1.setText(String.format("+%d", GameConfig.totalDiffs[0]));
        }
        if (AppFonts.round(GameConfig.totalDiffs[1], 1) < 0.0f) {
            delta2.setTextColor(Color.RED);
            delta2.setText(String.valueOf(GameConfig.totalDiffs[1]));
        } else if (AppFonts.round(GameConfig.totalDiffs[1], 1) == 0.0f) {
            delta2.setTextColor(Color.GREEN);
            delta2.setText(String.valueOf(GameConfig.totalDiffs[1]));
        } else {
            delta2.setTextColor(Color.GREEN);
            delta2.setText(String.format("+%d", GameConfig.totalDiffs[1]));
        }
        if (AppFonts.round(GameConfig.totalDiffs[2], 1) < 0.0f) {
            delta3.setTextColor(Color.RED);
            delta3.setText(String.valueOf(GameConfig.totalDiffs[2]));
        } else if (AppFonts.round(GameConfig.totalDiffs[2], 1) == 0.0f) {
            delta3.setTextColor(Color.GREEN);
            delta3.setText(String.valueOf(GameConfig.totalDiffs[2]));
        } else {
            delta3.setTextColor(Color.GREEN);
            delta3.setText(String.format("+%d", GameConfig.totalDiffs[2]));
        }
    }

    /**
     * Applies the immersive flag set to the dialog's decor view and installs a listener that puts
     * it back; the constructor replaces that listener once the dialog is shown.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        final View k = getWindow().getDecorView();
        k.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Any change that clears the fullscreen bit, such as the bars being revealed,
                // reapplies the whole immersive set.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    k.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        });
        // Display cutout mode exists from API 28; NEVER keeps the window out of the cutout area on
        // those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
    }

    private void setupRoundList() {
        // The adapter reads roundResults directly, so the list reflects this dialog's copy of the
        // rounds.
        roundList.setAdapter(new RoundAdapter());
        // Posted so that it runs after the list has been attached and laid out; setting the
        // selection earlier may be lost before layout.
        roundList.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls to the newest round at index getCount() - 1; with four rounds, that is
                // index 3.
                roundList.setSelection(roundList.getAdapter().getCount() - 1);
            }
        });
    }

    /**
     * Chooses which seats get a winner marker. The tie checks compare totalDiffs, while the case
     * with no tie ranks seats by totalWinHands.
     */
    private void highlightWinner() {
        ArrayList h = new ArrayList();
        for (int j = 0; j < 3; j++) {
            // Each PlayerScore pairs a seat index with that seat's total won hands.
            h.add(j, new PlayerScore(j, GameConfig.totalWinHands[j]));
        }
        // Sorts in descending order through Float.compare with its arguments swapped.
        // Collections.sort is stable, so equal scores keep the lower seat first. For example, wins
        // {5, 8, 3} sort to seats 1, 0, 2.
        Collections.sort(h, new Comparator() {
            public int compareByScore(PlayerScore lhs, PlayerScore rhs) {
                return Float.compare(rhs.score, lhs.score);
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareByScore((PlayerScore) o1, (PlayerScore) o2);
            }
        });
        // When all three differences are equal, whatever their sign, every seat is marked.
        if (GameConfig.totalDiffs[0] == GameConfig.totalDiffs[1] && GameConfig.totalDiffs[0] == GameConfig.totalDiffs[2]) {
            // loadAdIfDue is called only in the branches that show player 1's marker, just before
            // the markers are shown.
            loadAdIfDue();
            findViewById(ViewIds.player1Winner).setVisibility(View.VISIBLE);
            findViewById(ViewIds.player2Winner).setVisibility(View.VISIBLE);
            findViewById(ViewIds.player3Winner).setVisibility(View.VISIBLE);
        } else if (GameConfig.totalDiffs[0] == GameConfig.totalDiffs[1] && GameConfig.totalDiffs[0] > 0) {
            loadAdIfDue();
            findViewById(ViewIds.player1Winner).setVisibility(View.VISIBLE);
            findViewById(ViewIds.player2Winner).setVisibility(View.VISIBLE);
        } else if (GameConfig.totalDiffs[1] == GameConfig.totalDiffs[2] && GameConfig.totalDiffs[1] > 0) {
            findViewById(ViewIds.player2Winner).setVisibility(View.VISIBLE);
            findViewById(ViewIds.player3Winner).setVisibility(View.VISIBLE);
        } else if (GameConfig.totalDiffs[0] == GameConfig.totalDiffs[2] && GameConfig.totalDiffs[0] > 0) {
            loadAdIfDue();
            findViewById(ViewIds.player1Winner).setVisibility(View.VISIBLE);
            findViewById(ViewIds.player3Winner).setVisibility(View.VISIBLE);
        } else if (((PlayerScore) h.get(0)).playerIndex == 0) {
            loadAdIfDue();
            findViewById(ViewIds.player1Winner).setVisibility(View.VISIBLE);
        } else if (((PlayerScore) h.get(0)).playerIndex == 1) {
            findViewById(ViewIds.player2Winner).setVisibility(View.VISIBLE);
        } else if (((PlayerScore) h.get(0)).playerIndex == 2) {
            findViewById(ViewIds.player3Winner).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes and positions views in scaled units. Most sizes are a scaled base height times a fixed
     * ratio, computed in int, so every result truncates.
     */
    private void layoutViews() {
        int avatar1height = MyBaseClassActivity.scaleByWidth(305);
        // Width keeps a 555:305 ratio to the scaled height; a height of 300 gives 300*555/305 =
        // 545 after truncation.
        int avatar1width = avatar1height * 555 / 305;
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) findViewById(ViewIds.dialogContent).getLayoutParams();
        lp1.width = avatar1width;
        lp1.height = avatar1height;
        int lifeLostHeight = MyBaseClassActivity.scaleByWidth(40);
        // Both margins are fractions of the 40 base: at a height of 80, top is 80*12/40 = 24 and
        // right is 80*15/40 = 30.
        int lifeLostTopMargin = lifeLostHeight * 12 / 40;
        int lifeLostRightMargin = lifeLostHeight * 15 / 40;
        // continueButton must already be assigned by bindPlayerViews, or this line dereferences
        // null.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) continueButton.getLayoutParams();
        lp.gravity = Gravity.END;
        lp.height = lifeLostHeight;
        lp.width = lifeLostHeight;
        lp.topMargin = lifeLostTopMargin;
        lp.rightMargin = lifeLostRightMargin;
        int lineheight = MyBaseClassActivity.scaleByWidth(2);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) findViewById(ViewIds.divider).getLayoutParams();
        lp2.height = lineheight;
        int wonheight = MyBaseClassActivity.scaleByWidth(65);
        // At a height of 65 the width is 95, the left margin 20 and the top margin 75; at 130 they
        // double to 190, 40 and 150.
        int wonWidht = wonheight * 95 / 65;
        int lefttopmargin = wonheight * 20 / 65;
        int toptopmargin = wonheight * 75 / 65;
        lp = (FrameLayout.LayoutParams) findViewById(ViewIds.resultBanner).getLayoutParams();
        lp.width = wonWidht;
        lp.height = wonheight;
        lp.leftMargin = lefttopmargin;
        lp.topMargin = toptopmargin;
        ((FrameLayout.LayoutParams) findViewById(ViewIds.title).getLayoutParams()).topMargin = MyBaseClassActivity.scaleByWidth(16);
        int wonPlayerIconTopMargin = MyBaseClassActivity.scaleByWidth(70);
        FrameLayout.LayoutParams lp10 = (FrameLayout.LayoutParams) findViewById(ViewIds.playersLayout).getLayoutParams();
        lp10.topMargin = wonPlayerIconTopMargin;
        lp10.leftMargin = MyBaseClassActivity.scaleByWidth(120);
        // The three seat blocks set the same sizes and differ only in their left margins, scaled
        // 10, 50 and 40.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) findViewById(ViewIds.player1Layout).getLayoutParams();
        llp.leftMargin = MyBaseClassActivity.scaleByWidth(10);
        llp.topMargin = MyBaseClassActivity.scaleByWidth(-10);
        int avatarheight = MyBaseClassActivity.scaleByWidth(85);
        // Each seat frame is 100:85 to its height; the avatar is a scaled 65 square and the ring
        // view a scaled 67, two units larger.
        int avatarwidth = avatarheight * 100 / 85;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.player1Frame).getLayoutParams();
        llp.width = avatarwidth;
        llp.height = avatarheight;
        int jokerheight = MyBaseClassActivity.scaleByWidth(65);
        int jokerwidth = MyBaseClassActivity.scaleByWidth(65);  
   FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) findViewById(ViewIds.player1Avatar).getLayoutParams();
        lp3.height = jokerheight;
        lp3.width = jokerwidth;
        int countoverlayheight = MyBaseClassActivity.scaleByWidth(67);
        int countoverlaywidht = MyBaseClassActivity.scaleByWidth(67);
        lp10 = (FrameLayout.LayoutParams) findViewById(ViewIds.player1Ring).getLayoutParams();
        lp10.height = countoverlayheight;
        lp10.width = countoverlaywidht;
        int wonplayericonheight = MyBaseClassActivity.scaleByWidth(25);
        // The winner marker is four times as wide as it is tall (100/25); 25 gives 100.
        int wonplayericonwidth = wonplayericonheight * 100 / 25;
        lp10 = (FrameLayout.LayoutParams) findViewById(ViewIds.player1Winner).getLayoutParams();
        lp10.width = wonplayericonwidth;
        lp10.height = wonplayericonheight;
        ((LinearLayout.LayoutParams) findViewById(ViewIds.player1Name).getLayoutParams()).topMargin = MyBaseClassActivity.scaleByWidth(-7);
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.player2Layout).getLayoutParams();
        llp.leftMargin = MyBaseClassActivity.scaleByWidth(50);
        llp.topMargin = MyBaseClassActivity.scaleByWidth(-10);
        avatarheight = MyBaseClassActivity.scaleByWidth(85);
        avatarwidth = avatarheight * 100 / 85;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.player2Frame).getLayoutParams();
        llp.width = avatarwidth;
        llp.height = avatarheight;
        jokerheight = MyBaseClassActivity.scaleByWidth(65);
        jokerwidth = MyBaseClassActivity.scaleByWidth(65);
        lp3 = (FrameLayout.LayoutParams) findViewById(ViewIds.player2Avatar).getLayoutParams();
        lp3.width = jokerwidth;
        lp3.height = jokerheight;
        countoverlayheight = MyBaseClassActivity.scaleByWidth(67);
        countoverlaywidht = MyBaseClassActivity.scaleByWidth(67);
        lp10 = (FrameLayout.LayoutParams) findViewById(ViewIds.player2Ring).getLayoutParams();
        lp10.width = countoverlayheight;
        lp10.height = countoverlaywidht;
        // The seat 2 block also sizes seat 3's ring, which the seat 3 block does not set again.
        countoverlayheight = MyBaseClassActivity.scaleByWidth(67);
        countoverlaywidht = MyBaseClassActivity.scaleByWidth(67);
        lp10 = (FrameLayout.LayoutParams) findViewById(ViewIds.player3Ring).getLayoutParams();
        lp10.width = countoverlayheight;
        lp10.height = countoverlaywidht;
        wonplayericonheight = MyBaseClassActivity.scaleByWidth(25);
        wonplayericonwidth = wonplayericonheight * 100 / 25;
        lp10 = (FrameLayout.LayoutParams) findViewById(ViewIds.player2Winner).getLayoutParams();
        lp10.width = wonplayericonwidth;
        lp10.height = wonplayericonheight;
        ((LinearLayout.LayoutParams) findViewById(ViewIds.player2Name).getLayoutParams()).topMargin = MyBaseClassActivity.scaleByWidth(-7);
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.player3Layout).getLayoutParams();
        llp.leftMargin = MyBaseClassActivity.scaleByWidth(40);
        llp.topMargin = MyBaseClassActivity.scaleByWidth(-10);
        avatarheight = MyBaseClassActivity.scaleByWidth(85);
        avatarwidth = avatarheight * 100 / 85;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.player3Frame).getLayoutParams();
        llp.width = avatarwidth;
        llp.height = avatarheight;
        jokerheight = MyBaseClassActivity.scaleByWidth(65);
        jokerwidth = MyBaseClassActivity.scaleByWidth(65);
        lp3 = (FrameLayout.LayoutParams) findViewById(ViewIds.player3Avatar).getLayoutParams();
        lp3.width = jokerwidth;
        lp3.height = jokerheight;
        wonplayericonheight = MyBaseClassActivity.scaleByWidth(25);
        wonplayericonwidth = wonplayericonheight * 100 / 25;
        lp10 = (FrameLayout.LayoutParams) findViewById(ViewIds.player3Winner).getLayoutParams();
        lp10.width = wonplayericonwidth;
        lp10.height = wonplayericonheight;
        ((LinearLayout.LayoutParams) findViewById(ViewIds.player3Name).getLayoutParams()).topMargin = MyBaseClassActivity.scaleByWidth(-7);
        int scoreBannerheight = MyBaseClassActivity.scaleByWidth(134);
        // At 134 the banner is 520 wide with margins 19 right and 8 bottom; at 268 these become
        // 1040, 38 and 16.
        int scoreBannerwidth = scoreBannerheight * 520 / 134;
        int scoreBoardRightCardMargin = scoreBannerheight * 19 / 134;
        int scoreBoardBottomCardMargin = scoreBannerheight * 8 / 134;
        lp = (FrameLayout.LayoutParams) findViewById(ViewIds.scoreBoard).getLayoutParams();
        lp.width = scoreBannerwidth;
        lp.height = scoreBannerheight;
        lp.rightMargin = scoreBoardRightCardMargin;
        lp.bottomMargin = scoreBoardBottomCardMargin;
        int scoreBoardPlayerNameWidth = MyBaseClassActivity.scaleByWidth(100);
        int scoreBoardRowMargin = MyBaseClassActivity.scaleByWidth(3);
        // The label column is a scaled 100 wide; the cells after it get scaled 3 margins, and each
        // seat's difference cell gets 7 on the right, which widens the gap between seats.
        LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) findViewById(ViewIds.captionLabel).getLayoutParams();
        llp2.width = scoreBoardPlayerNameWidth;
        llp2.topMargin = llp2.bottomMargin
                = scoreBoardRowMargin;
        int bottomMarginIn1stPlayerCard = MyBaseClassActivity.scaleByWidth(3);
        LinearLayout.LayoutParams llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.captionWin1).getLayoutParams();
        llp4.bottomMargin = bottomMarginIn1stPlayerCard;
        llp4.rightMargin = bottomMarginIn1stPlayerCard;
        llp4.topMargin = bottomMarginIn1stPlayerCard;
        bottomMarginIn1stPlayerCard = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.captionTarget1).getLayoutParams();
        llp4.bottomMargin = bottomMarginIn1stPlayerCard;
        llp4.rightMargin = bottomMarginIn1stPlayerCard;
        llp4.topMargin = bottomMarginIn1stPlayerCard;
        bottomMarginIn1stPlayerCard = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.captionDiff1).getLayoutParams();
        llp4.bottomMargin = llp4.topMargin = bottomMarginIn1stPlayerCard;
        llp4.rightMargin = MyBaseClassActivity.scaleByWidth(7);
        bottomMarginIn1stPlayerCard = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.captionWin2).getLayoutParams();
        llp4.bottomMargin = bottomMarginIn1stPlayerCard;
        llp4.rightMargin = bottomMarginIn1stPlayerCard;
        llp4.topMargin = bottomMarginIn1stPlayerCard;
        bottomMarginIn1stPlayerCard = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.captionTarget2).getLayoutParams();
        llp4.bottomMargin = bottomMarginIn1stPlayerCard;
        llp4.rightMargin = bottomMarginIn1stPlayerCard;
        llp4.topMargin = bottomMarginIn1stPlayerCard;
        bottomMarginIn1stPlayerCard = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.captionDiff2).getLayoutParams();
        llp4.bottomMargin = llp4.topMargin
                = bottomMarginIn1stPlayerCard;
        llp4.rightMargin = MyBaseClassActivity.scaleByWidth(7);
        bottomMarginIn1stPlayerCard = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.captionWin3).getLayoutParams();
        llp4.bottomMargin = bottomMarginIn1stPlayerCard;
        llp4.rightMargin = bottomMarginIn1stPlayerCard;
        llp4.topMargin = bottomMarginIn1stPlayerCard;
        bottomMarginIn1stPlayerCard = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.captionTarget3).getLayoutParams();
        llp4.bottomMargin = bottomMarginIn1stPlayerCard;
        llp4.rightMargin = bottomMarginIn1stPlayerCard;
        llp4.topMargin = bottomMarginIn1stPlayerCard;
        bottomMarginIn1stPlayerCard = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.captionDiff3).getLayoutParams();
        llp4.bottomMargin = llp4.topMargin
                = bottomMarginIn1stPlayerCard;
        scoreBoardPlayerNameWidth = MyBaseClassActivity.scaleByWidth(100);
        // The header row, the total row below and RoundAdapter.getView all use 100 for the label
        // and 3 or 7 for the right gaps, which keeps the columns lined up; changing one means
        // changing all.
        llp2 = (LinearLayout.LayoutParams) findViewById(ViewIds.headerLabel).getLayoutParams();
        llp2.width = scoreBoardPlayerNameWidth;
        scoreBoardRowMargin = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.headerWin1).getLayoutParams();
        llp4.rightMargin = scoreBoardRowMargin;
        scoreBoardRowMargin = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.headerTarget1).getLayoutParams();
        llp4.rightMargin = scoreBoardRowMargin;
        scoreBoardRowMargin = MyBaseClassActivity.scaleByWidth(7);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.headerDiff1).getLayoutParams();
        llp4.rightMargin = scoreBoardRowMargin;
        scoreBoardRowMargin = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.headerWin2).getLayoutParams();
        llp4.rightMargin = scoreBoardRowMargin;
        scoreBoardRowMargin = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.headerTarget2).getLayoutParams();
        llp4.rightMargin = scoreBoardRowMargin;
        scoreBoardRowMargin = MyBaseClassActivity.scaleByWidth(7);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.headerDiff2).getLayoutParams();
        llp4.rightMargin = scoreBoardRowMargin;
        scoreBoardRowMargin = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.headerWin3).getLayoutParams();
        llp4.rightMargin = scoreBoardRowMargin;
        scoreBoardRowMargin = MyBaseClassActivity.scaleByWidth(3);
        llp4 = (LinearLayout.LayoutParams) findViewById(ViewIds.headerTarget3).getLayoutParams();
        llp4.rightMargin = scoreBoardRowMargin;
        int headerHeight = MyBaseClassActivity.scaleByWidth(16);
        // With integer division, 16 gives a top margin of 2, but a scaled height of 7 gives 7*2/16
        // = 0.
        int headerTopMargin = headerHeight * 2 / 16;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.headerRow).getLayoutParams();
        llp.height = headerHeight;
        llp.topMargin = headerTopMargin;
        int replayButtonHeight = MyBaseClassActivity.scaleByWidth(54);
        // At 54 the button is 120 wide with a right margin of 20.
        int replayButtonWidth = replayButtonHeight * 120 / 54;
        int replayButtonRightMargin = replayButtonHeight * 20 / 54;
        llp = (LinearLayout.LayoutParams) replayButton.getLayoutParams();
        llp.width = replayButtonWidth;
        llp.height = replayButtonHeight;
        llp.rightMargin = replayButtonRightMargin;
        int bottomBarHeight = MyBaseClassActivity.scaleByWidth(22);
        // At 22 the bottom margin is 2.
        int bottomBarBottomMargin = bottomBarHeight * 2 / 22;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.totalRow).getLayoutParams();
        llp.height = bottomBarHeight;
        llp.bottomMargin = bottomBarBottomMargin;
        int doneButtonHeight = MyBaseClassActivity.scaleByWidth(50);
        // At 50 the button is 120 wide.
        int doneButtonWidth = doneButtonHeight * 120 / 50;
        llp = (LinearLayout.LayoutParams) doneButton.getLayoutParams();
        llp.width = doneButtonWidth;
        llp.height = doneButtonHeight;
        // These must match the header and caption rows above and the per-round rows in
        // RoundAdapter for the columns to line up.
        int scoreRowPlayerNameWidth = MyBaseClassActivity.scaleByWidth(100);
        int scoreRowPlayer1Margin = MyBaseClassActivity.scaleByWidth(3);
        int scoreRowPlayer2Margin = MyBaseClassActivity.scaleByWidth(7);
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.totalLabel).getLayoutParams();
        llp.width = scoreRowPlayerNameWidth;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.totalWin1).getLayoutParams();
        llp.rightMargin = scoreRowPlayer1Margin;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.totalTarget1).getLayoutParams();
        llp.rightMargin = scoreRowPlayer1Margin;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.totalDiff1).getLayoutParams();
        llp.rightMargin = scoreRowPlayer2Margin;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.totalWin2).getLayoutParams();
        llp.rightMargin = scoreRowPlayer1Margin;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.totalTarget2).getLayoutParams();
        llp.rightMargin = scoreRowPlayer1Margin;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.totalDiff2).getLayoutParams();
        llp.rightMargin = scoreRowPlayer2Margin;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.totalTarget3).getLayoutParams();
        llp.rightMargin = scoreRowPlayer1Margin;
        llp = (LinearLayout.LayoutParams) findViewById(ViewIds.totalWin3).getLayoutParams();
        llp.rightMargin = scoreRowPlayer1Margin;
        // This runs after bindPlayerViews hid done and replay, so on the final round both end up
        // visible whatever canContinue is.
        if (roundResults.size() == GameSession.getInstance().totalRounds) {
            doneButton.setVisibility(View.VISIBLE);
            replayButton.setVisibility(View.VISIBLE);
        }
    }

    // Starts the flow every 30th play and on the 3rd; asks for a rating halfway between.
    private void loadAdIfDue() {
        int seed;
        // The play count is only read here, never changed. With def 30, counts 0, 3, 30 and 60
        // create the ReviewManager and call requestInterstitialAd; 15, 45 and 75 show the rating
        // dialog; 10 or 31 do neither. The two checks are separate ifs, but no count meets both.
        seed = GamePreferences.getPlayCount();
        int def = 30;
        if (((seed % def) == 0) || seed == 3) {
            reviewManager = ReviewManagerFactory.create(activity);
            requestInterstitialAd();
        }
        if (((seed % def) == def / 2) || seed == 15) {
            showRateDialog();
        }
    }

    /**
     * Feeds roundResults to the round list, one row per Scorecard, and reuses inflated rows
     * through a RowViewHolder kept in each row's tag.
     */
    private class RoundAdapter extends BaseAdapter {
        /**
         * A scratch reference reused while sizing each newly inflated row; it carries nothing from
         * one call to the next.
         */
        LinearLayout.LayoutParams rowParams;

        @Override
        public Scorecard getItem(int position) {
            // Position indexes straight into roundResults; each entry must be a Scorecard or the
            // cast throws.
            return (Scorecard) roundResults.get(position);
        }

        @Override
        public int getCount() {
            // Reads the live list, so clearing roundResults on replay leaves the adapter with zero
            // rows.
            return roundResults.size();
        }

        @Override
        public long getItemId(int j) {
            // The position is the row id; rows carry no other stable identity.
            return j;
        }

        @Override
        public View getView(int j, View view, ViewGroup viewGroup) {
            try{
                RowViewHolder row;
                // Only a newly inflated row looks up its views, sets fonts and sizes, and stores
                // the holder as its tag; a recycled view reads the holder back. Fonts and sizes
                // set here persist when the row is reused.
                if (view == null) {
                    view = getLayoutInflater().inflate(LayoutIds.rowRoundResult, viewGroup, false);
                    row = new RowViewHolder();
                    row.headerRow = (LinearLayout) findViewById(ViewIds.roundRow);
                    row.roundLabel = (TextView) view.findViewById(ViewIds.roundNumber);
                    row.roundLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
                    row.roundLabel.setTypeface(AppFonts.typeface);
                    row.firstScore = (TextView) view.findViewById(ViewIds.roundWin1);
                    row.firstScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
                    row.firstScore.setTypeface(AppFonts.typeface);
                    row.secondScore = (TextView) view.findViewById(ViewIds.roundWin2);
                    row.secondScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
                    row.secondScore.setTypeface(AppFonts.typeface);
                    row.thirdScore = (TextView) view.findViewById(ViewIds.roundWin3);
                    row.thirdScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
                    row.thirdScore.setTypeface(AppFonts.typeface);
                    row.firstBonus = (TextView) view.findViewById(ViewIds.roundTarget1);
                    row.firstBonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
                    row.firstBonus.setTypeface(AppFonts.typeface);
                    row.secondBonus = (TextView) view.findViewById(ViewIds.roundTarget2);
                    row.secondBonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
                    row.secondBonus.setTypeface(AppFonts.typeface);
                    row.thirdBonus = (TextView) view.findViewById(ViewIds.roundTarget3);
                    row.thirdBonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
                    row.thirdBonus.setTypeface(AppFonts.typeface);
                    row.firstDelta = (TextView) view.findViewById(ViewIds.roundDiff1);
                    row.firstDelta.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
                    row.firstDelta.setTypeface(AppFonts.typeface);
                    row.secondDelta = (TextView) view.findViewById(ViewIds.roundDiff2);
                    row.secondDelta.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
                    row.secondDelta.setTypeface(AppFonts.typeface);
                    row.thirdDelta = (TextView) view.findViewById(ViewIds.roundDiff3);
                    row.thirdDelta.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
                    row.thirdDelta.setTypeface(AppFonts.typeface);
                    // Rows are a scaled 18 high with a scaled top margin of 3.
                    int rowTextHeight = MyBaseClassActivity.scaleByWidth(18);
                    int rowTextTopMargin = MyBaseClassActivity.scaleByWidth(3);
                    rowParams = (LinearLayout.LayoutParams) view.findViewById(ViewIds.roundRow).getLayoutParams();
                    rowParams.height = rowTextHeight;
                    rowParams.topMargin = rowTextTopMargin;
                    int roundNoWidth = MyBaseClassActivity.scaleByWidth(100);
                    rowParams = (LinearLayout.LayoutParams) row.roundLabel.getLayoutParams();
                    rowParams.width = roundNoWidth;
                    int player1Margin = MyBaseClassActivity.scaleByWidth(3);
                    int player2Margin = MyBaseClassActivity.scaleByWidth(7);
                    rowParams = (LinearLayout.LayoutParams) row.firstScore.getLayoutParams();
                    rowParams.rightMargin = player1Margin;
                    rowParams = (LinearLayout.LayoutParams) row.firstBonus.getLayoutParams();
                    rowParams.rightMargin = player1Margin;
                    rowParams = (LinearLayout.LayoutParams) row.firstDelta.getLayoutParams();
                    rowParams.rightMargin = player2Margin;
                    rowParams = (LinearLayout.LayoutParams) row.secondScore.getLayoutParams();
                    rowParams.rightMargin = player1Margin;
                    rowParams = (LinearLayout.LayoutParams) row.secondBonus.getLayoutParams();
                    rowParams.rightMargin = player1Margin;
                    rowParams = (LinearLayout.LayoutParams) row.secondDelta.getLayoutParams();
                    rowParams.rightMargin = player2Margin;
                    rowParams = (LinearLayout.LayoutParams) row.thirdScore.getLayoutParams();
                    rowParams.rightMargin = player1Margin;
                    rowParams = (LinearLayout.LayoutParams) row.thirdBonus.getLayoutParams();
                    rowParams.rightMargin = player1Margin;
                    // Stored so that the else branch can fetch the holder when this view comes
                    // back for reuse.
                    view.setTag(row);
                } else {
                    row = (RowViewHolder) view.getTag();
                }
                // The newest round, in the last position, gets padding and a background resource;
                // because rows are recycled, every other position must reset both.
                if (j == getCount() - 1) {
                    view.setPadding(MyBaseClassActivity.scaleByWidth(10), MyBaseClassActivity.scaleByWidth(3),
                            MyBaseClassActivity.scaleByWidth(10), MyBaseClassActivity.scaleByWidth(4));
                    view.setBackgroundResource(LayoutIds.layoutIdM);
                } else {
                    // A recycled row drops the last row's look.
                    view.setPadding(0, 0, 0, 0);
                    view.setBackgroundResource(0);
                }
                // The label shows the Scorecard's own round number, not the list position.
                row.roundLabel.setText(String.format("Round %d", getItem(j).getRoundNo()));
                row.firstScore.setText(String.valueOf(((Scorecard) roundResults.get(j)).getWinHand(0)));
                row.firstBonus.setText(String.valueOf(((Scorecard) roundResults.get(j)).getTargetHand(0)));
                // The same three-way rule as the total row: negative is red as printed, zero is
                // green "0", and positive is green with "+", so a difference of 2 shows "+2". Here
                // the raw value is compared with zero.
                if (((Scorecard) roundResults.get(j)).getDiffInHand(0) < 0) {
                    row.firstDelta.setTextColor(Color.RED);
                    row.firstDelta.setText(String.valueOf(((Scorecard) roundResults.get(j)).getDiffInHand(0)));
                } else if (((Scorecard) roundResults.get(j)).getDiffInHand(0) == 0) {
                    row.firstDelta.setTextColor(Color.GREEN);
                    row.firstDelta.setText(String.valueOf(((Scorecard) roundResults.get(j)).getDiffInHand(0)));
                } else {
                    row.firstDelta.setTextColor(Color.GREEN);
                    row.firstDelta.setText(String.format("+%d", ((Scorecard) roundResults.get(j)).getDiffInHand(0)));
                }
                row.secondScore.setText(String.valueOf(((Scorecard) roundResults.get(j)).getWinHand(1)));
                row.secondBonus.setText(String.valueOf(((Scorecard) roundResults.get(j)).getTargetHand(1)));
                if (((Scorecard) roundResults.get(j)).getDiffInHand(1) < 0) {
                    row.secondDelta.setTextColor(Color.RED);
                    row.secondDelta.setText(String.valueOf(((Scorecard) roundResults.get(j)).getDiffInHand(1)));
                } else if (((Scorecard) roundResults.get(j)).getDiffInHand(1) == 0) {
                    row.secondDelta.setTextColor(Color.GREEN);
                    row.secondDelta.setText(String.valueOf(((Scorecard) roundResults.get(j)).getDiffInHand(1)));
                } else {
                    row.secondDelta.setTextColor(Color.GREEN);
                    row.secondDelta.setText(String.format("+%d", ((Scorecard) roundResults.get(j)).getDiffInHand(1)));
                }
                row.thirdScore.setText(String.valueOf(((Scorecard) roundResults.get(j)).getWinHand(2)));
                row.thirdBonus.setText(String.valueOf(((Scorecard) roundResults.get(j)).getTargetHand(2)));
                if (((Scorecard) roundResults.get(j)).getDiffInHand(2) < 0) {
                    row.thirdDelta.setTextColor(Color.RED);
                    row.thirdDelta.setText(String.valueOf(((Scorecard) roundResults.get(j)).getDiffInHand(2)));
                } else if (((Scorecard) roundResults.get(j)).getDiffInHand(2) == 0) {
                    row.thirdDelta.setTextColor(Color.GREEN);
                    row.thirdDelta.setText(String.valueOf(((Scorecard) roundResults.get(j)).getDiffInHand(2)));
                } else {
                    row.thirdDelta.setTextColor(Color.GREEN);
                    row.thirdDelta.setText(String.format("+%d", ((Scorecard) roundResults.get(j)).getDiffInHand(2)));
                }
            } catch (Exception e)
            {
                // Any exception while binding is printed and the view is still returned, possibly
                // only partly filled; if inflation itself threw, the value returned is the view
                // that was passed in.
                e.printStackTrace();
            }
            return view;

        }

        /**
         * Holds the views found once per inflated row, so that rebinding a recycled row skips the
         * findViewById lookups.
         */
        class RowViewHolder {
            LinearLayout headerRow;
            TextView roundLabel;
            TextView firstScore;
            TextView secondScore;
            TextView thirdScore;
            TextView firstBonus;
            TextView secondBonus;
            TextView thirdBonus;
            TextView firstDelta;
            TextView secondDelta;
            TextView thirdDelta;
        }
    }

    /**
     * Asks the user to rate the app, with open-store and no-thanks buttons; the back button cannot
     * dismiss it.
     */
    private void showRateDialog() {
        // The theme wrapper styles the alert with StyleIds.alertTheme instead of the activity's
        // own theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, StyleIds.alertTheme));
        builder
                .setMessage(StringIds.rateMessage)
                .setCancelable(false)
                .setIcon(MenuIds.appIcon)
                .setTitle(StringIds.rateTitle)
                .setPositiveButton(StringIds.rateTitle,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SoundPlayer.getInstance(activity).play(SoundPlayer.buttonClick);
                                dialog.dismiss();

                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                                    activity.startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                                    activity.startActivity(i);
                                }

                                // Marked as rated once either intent has started, whether or not
                                // the user goes on to rate; if the web fallback also throws, the
                                // exception escapes and this line is never reached.
                                GamePreferences.setRated(true);
                            }
                        })
                .setNegativeButton("NO THANKS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SoundPlayer.getInstance(activity).play(SoundPlayer.buttonClick);
                                // Cancelling leaves the rated flag unset, and the flag is not
                                // checked before the prompt appears again at a later qualifying
                                // count.
                                dialog.cancel();
                            }
                        });

        Dialog alert2 = builder.create();
        // Shown only while the activity is alive and this results dialog is still up; otherwise
        // the built alert is dropped.
        if (!activity.isFinishing() && isShowing())
            alert2.show();
    }


    /**
     * Requests a ReviewInfo from the shared reviewManager, which must already be set; loadAdIfDue
     * sets it just before calling this method.
     */
    public void requestInterstitialAd() {
        Task reviewInfoTask = reviewManager.requestReviewFlow();
        // The result arrives later through the completion listener, and onAdLoaded checks the
        // dialog and activity state again because either may have changed in the meantime.
        reviewInfoTask.addOnCompleteListener(task1 -> onAdLoaded(task1));
    }

    private void onAdLoaded(Task task) {
        // The flag keeps a second flow from starting until this one completes or fails.
        if (task.isSuccessful() && !AppFonts.isReviewFlowRunning && isShowing() && !activity.isFinishing()) {
            AppFonts.isReviewFlowRunning = true;
            // getResult is read only after isSuccessful, so a failed request never reaches this
            // line.
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();

            Task flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            // On completion, clearAdLoadingFlag resets the shared flag; the failure listener
            // receives this dialog.
            flow.addOnCompleteListener(task4 -> clearAdLoadingFlag(task4));
            flow.addOnFailureListener(new ReviewFlowFailureListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks within 1500 ms of the last accepted one are ignored; after a click accepted at
        // 10000 ms, nothing is taken before 11500 ms. Only accepted clicks update lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (view == doneButton) {
            SoundPlayer.getInstance(activity).play(SoundPlayer.buttonClick);
            // A done click on the final round marks the game completed; the score board is cleared
            // only when canContinue is false and it has entries.
            if (GameConfig.scoreBoard.size() == GameSession.getInstance().totalRounds) {
                GameConfig.gameCompleted = true;
                if (!canContinue && GameConfig.scoreBoard.size() > 0) {
                    GameConfig.scoreBoard.clear();
                }
            }
            // When canContinue is false, data is saved through dataSync and, once the callback
            // reports, message 3 is sent to playingHandler if one is set. The dialog is dismissed
            // right away, without waiting for the save.
            if (!canContinue){
                GamePreferences.getInstance().dataSync.save(new BooleanCallback(){
                    @Override
                    public void onResult(boolean persisted) {
                        // The base callback runs first, then the handler is notified whatever
                        // value persisted has.
                        super.onResult(persisted);
                        if (GameConfig.playingHandler != null){
                            Message msg = new Message();
                            msg.what = 3;
                            GameConfig.playingHandler.sendMessage(msg);
                        }
                    }
                    });
            }
            // Done and continue both leave continueGame true; only replay sets it to false.
            GameConfig.continueGame = true;
            if (isShowing())
                dismiss();
        } else if (view == continueButton) {
            SoundPlayer.getInstance(activity).play(SoundPlayer.buttonClick);
            if (!canContinue){
                GamePreferences.getInstance().dataSync.save(new BooleanCallback(){
                    @Override
                    public void onResult(boolean persisted) {
                        super.onResult(persisted);
                        if (GameConfig.playingHandler != null){
                            Message msg = new Message();
                            msg.what = 3;
                            GameConfig.playingHandler.sendMessage(msg);
                        }
                    }
                });
            }
            GameConfig.continueGame = true;
            if (isShowing())
                dismiss();
        } else if (view == replayButton) {
            SoundPlayer.getInstance(activity).play(SoundPlayer.buttonClick);
            GameConfig.continueGame = false;
            // Clears only this dialog's copy of the rounds; GameConfig.scoreBoard and the caller's
            // list stay as they were.
            roundResults.clear();
            try {
                // GameConfig.playingHandler is not null-checked on this path. The catch absorbs the
                // failure, and the dialog still dismisses.
                Message msg = new Message();
                // Replay posts message 4 at once, while done and continue post message 3 only
                // after saving.
                msg.what = 4;
                GameConfig.playingHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Guarded so that a dialog that was never shown, or is already gone, is not dismissed
            // again.
            if (isShowing())
                dismiss();
        }
    }
}
