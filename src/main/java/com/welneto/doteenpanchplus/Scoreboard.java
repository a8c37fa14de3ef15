/*
 * Shows the scoreboard for a three-player game: a per-round table of hands, targets and
 * differences from the shared GameConfig.scoreBoard list, plus running totals from the GameConfig
 * arrays. onCreate fills texts and chooses button visibility in setupViews, attaches ScoreAdapter,
 * sizes every view in layoutViews and registers a static finish handler, in that order. The
 * Continue, Close and Exit buttons set GameConfig flags, can save through dataSync and post
 * messages to GameConfig.playingHandler, and then finish the activity. When the round count
 * reaches GameSession.totalRounds, winner tags are shown and, depending on the stored game count,
 * an in-app review or a rate dialog may be offered.
 */
package com.welneto.doteenpanchplus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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

import game.GameConfig;
import game.PlayerScore;
import cards.GameSession;
import cards.Scorecard;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import handlers.DelayedHandler;

import callbacks.BooleanCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utility.GamePreferences;
import common.AppFonts;
import common.SoundPlayer;
import images.ImageUtils;

/**
 * One onClick method serves the Continue, Close and Exit buttons; it tells them apart by comparing
 * the view with the three button fields.
 */
public class Scoreboard extends MyBaseClassActivity implements
		View.OnClickListener {

	private ListView scoreList;
	private Button continueButton, exitButton, closeButton;
	/**
	 * ScoreAdapter reads this list live through getCount and getItem, so its size decides how many
	 * rows the list can show.
	 */
	private ArrayList<Scorecard> rounds;
	/**
	 * Static so other code can reach the open scoreboard. Sending it a message with what == 7
	 * finishes this activity. It is assigned in createFinishHandler and set back to null in
	 * onDestroy.
	 */
	@SuppressLint("StaticFieldLeak")
	public static DelayedHandler finishHandler;
	/**
	 * Read from the "openFromButtonClick" intent extra, with false as the default. It decides
	 * which buttons setupViews shows, and whether Continue and Close save through dataSync and
	 * whether Continue clears the rounds.
	 */
	private boolean openedFromButtonClick;
	/**
	 * Time of the last accepted click on the elapsedRealtime clock. Starting at 0 lets the first
	 * click through, because that clock counts from boot.
	 */
	private long lastClickTime = 0;
	/**
	 * Static and created only in scheduleReview, right before requestReview uses it.
	 */
	public static ReviewManager reviewManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When restartIfPidChanged() is true, no layout, views, rounds or handler are set up. Nothing
		// later in this class may assume them in that case.
		if (restartIfPidChanged())
			return;
		// The layout must be inflated before setupViews and layoutViews look up their views with
		// findViewById.
		setContentView(R.layout.scoreboard);
		openedFromButtonClick = getIntent().getBooleanExtra(
				"openFromButtonClick", false);
		// Also set again in onResume, so it points at this screen whenever it comes back to the
		// front.
		AppFonts.currentActivity = Scoreboard.this;
		// This holds the same list object as GameConfig.scoreBoard. The rounds.clear() calls in onClick
		// empty the shared game history, not a copy.
		rounds = GameConfig.scoreBoard;
		// Order matters: setupViews assigns scoreList and the button fields, which setupScoreList
		// and layoutViews then use. layoutViews runs last, and its closing check can override the
		// visibility that setupViews chose for Continue and Exit.
		setupViews();
		setupScoreList();
		layoutViews();
		createFinishHandler();
		// A Handler made with the no-argument constructor posts to the current thread's looper,
		// which is the main thread here. One second after creation the list scrolls to its last
		// row; with 8 rounds it scrolls to position 7.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scoreList.smoothScrollToPosition(((rounds.size() - 1)));
			}
		}, 1000);
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the flag is updated. setupViews is not run again, so the button visibility chosen
		// when the activity was created stays as it was.
		openedFromButtonClick = intent.getBooleanExtra("openFromButtonClick",
				false);
	}
	

	/**
	 * String.format is called without a locale in this method, which is what the DefaultLocale
	 * suppression covers.
	 */
	@SuppressLint("DefaultLocale")
	private void setupViews() {
		// Player 0's avatar comes from ImageUtils.setUserAvatar. Players 1 and 2 are converted
		// from PlayingActivity.players avatars, so that list must hold at least three entries
		// before this screen opens.
		ImageUtils.setUserAvatar(this,
				(ImageView) findViewById(R.id.ivUserProfile1));
		((ImageView) findViewById(R.id.ivUserProfile2)).setImageBitmap(ImageUtils
				.toBitmap(PlayingActivity.players.get(1).getAvatar()));
		((ImageView) findViewById(R.id.ivUserProfile3)).setImageBitmap(ImageUtils
				.toBitmap(PlayingActivity.players.get(2).getAvatar()));
		// Scores list
		scoreList = (ListView) findViewById(R.id.lvScores);

		// Title text
		TextView tvTitle = (TextView) findViewById(R.id.tvScorecardText);
		// All sizes pass through scaleByWidth() and are set in raw pixels, so the numbers are design
		// units, not sp.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(24));
		tvTitle.setTypeface(AppFonts.typeface);
			
		TextView nameText1 = (TextView) findViewById(R.id.tvUserName1);
		nameText1.setPadding(0, 0, scaleByWidth(5), 0);
		nameText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		nameText1.setTypeface(AppFonts.typeface);
		nameText1.setText(PlayingActivity.players.get(0).getName());
		nameText1.setSelected(true);

		TextView nameText2 = (TextView) findViewById(R.id.tvUserName2);
		nameText2.setText(PlayingActivity.players.get(1)
				.getName());
		nameText2.setPadding(0, 0, scaleByWidth(5), 0);
		nameText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		nameText2.setTypeface(AppFonts.typeface);
		nameText2.setSelected(true);

		TextView nameText3 = (TextView) findViewById(R.id.tvUserName3);
		nameText3.setText(PlayingActivity.players.get(2)
				.getName());
		nameText3.setPadding(0, 0, scaleByWidth(5), 0);
		nameText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		nameText3.setTypeface(AppFonts.typeface);
		nameText3.setSelected(true);

		// Score column headers of all players
		TextView user1BidsText = (TextView) findViewById(R.id.tvUser1BidHand);
		user1BidsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		user1BidsText.setTypeface(AppFonts.typeface);

		TextView user2BidsText = (TextView) findViewById(R.id.tvUser2BidHand);
		user2BidsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		user2BidsText.setTypeface(AppFonts.typeface);

		TextView user3BidsText = (TextView) findViewById(R.id.tvUser3BidHand);
		user3BidsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		user3BidsText.setTypeface(AppFonts.typeface);

		TextView user1PointsText = (TextView) findViewById(R.id.tvUser1Points);
		user1PointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		user1PointsText.setTypeface(AppFonts.typeface);

		TextView user2PointsText = (TextView) findViewById(R.id.tvUser2Points);
		user2PointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		user2PointsText.setTypeface(AppFonts.typeface);

		TextView user3PointsText = (TextView) findViewById(R.id.tvUser3Points);
		user3PointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		user3PointsText.setTypeface(AppFonts.typeface);

		TextView user1difference = (TextView) findViewById(R.id.tvUser1difference);
		user1difference.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		user1difference.setTypeface(AppFonts.typeface);

		TextView user2difference = (TextView) findViewById(R.id.tvUser2difference);
		user2difference.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		user2difference.setTypeface(AppFonts.typeface);

		TextView user3difference = (TextView) findViewById(R.id.tvUser3difference);
		user3difference.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		user3difference.setTypeface(AppFonts.typeface);

		// All three tags start hidden; at the final round highlightWinners decides which of them
		// to show.
		findViewById(R.id.ivWinnerTagOne).setVisibility(View.INVISIBLE);
		findViewById(R.id.ivWinnerTagTwo).setVisibility(View.INVISIBLE);
		findViewById(R.id.ivWinnerTagThree).setVisibility(View.INVISIBLE);

		// The three buttons start INVISIBLE, and the branches below make each one VISIBLE or GONE.
		continueButton = (Button) findViewById(R.id.btnContinueGame);
		continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		continueButton.setVisibility(View.INVISIBLE);
		continueButton.setOnClickListener(this);
		continueButton.setTypeface(AppFonts.typeface);

		exitButton = (Button) findViewById(R.id.btnExitGame);
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		exitButton.setVisibility(View.INVISIBLE);
		exitButton.setOnClickListener(this);
		exitButton.setTypeface(AppFonts.typeface);
		
		closeButton = findViewById(R.id.btnClose);
		closeButton.setVisibility(View.INVISIBLE);
		closeButton.setOnClickListener(this);

		// if final scores displayed then hide buttons
		if (GameSession.getInstance().totalRounds == rounds.size()) {

			// Final round: winners are tagged, and when the screen was not opened from a button
			// all three buttons are set GONE. layoutViews later sets Continue and Exit to VISIBLE
			// in the same final-round case, so in the end only Close stays hidden.
			highlightWinners();
			if (!openedFromButtonClick) {
				exitButton.setVisibility(View.GONE);
				continueButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
			}
		} else {
			// Before the final round Close is shown and Exit is removed. Continue is GONE unless
			// the screen was opened from a button, in which case it stays INVISIBLE and still
			// takes up its space.
			closeButton.setVisibility(View.VISIBLE);
			exitButton.setVisibility(View.GONE);
			if (!openedFromButtonClick) {
				continueButton.setVisibility(View.GONE);
			}

		}

		// final score text
		TextView user1fpoints = (TextView) findViewById(R.id.tvUSer1Pts);
		user1fpoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		user1fpoints.setTypeface(AppFonts.typeface);
		TextView totalptext = (TextView) findViewById(R.id.tvTotalPointText);
		totalptext.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		totalptext.setTypeface(AppFonts.typeface);
		TextView user1total = (TextView) findViewById(R.id.tvUSer1total);
		user1total.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		user1total.setTypeface(AppFonts.typeface);
		TextView user1difftotal = (TextView) findViewById(R.id.tvUSer1DiffTotal);
		user1difftotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		user1difftotal.setTypeface(AppFonts.typeface);

		TextView user2fpoints = (TextView) findViewById(R.id.tvUSer2Pts);
		user2fpoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		user2fpoints.setTypeface(AppFonts.typeface);
		TextView user2total = (TextView) findViewById(R.id.tvUSer2total);
		user2total.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		user2total.setTypeface(AppFonts.typeface);
		TextView user2difftotal = (TextView) findViewById(R.id.tvUSer2DiffTotal);
		user2difftotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		user2difftotal.setTypeface(AppFonts.typeface);

		TextView user3fpoints = (TextView) findViewById(R.id.tvUSer3Pts);
		user3fpoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		user3fpoints.setTypeface(AppFonts.typeface);
		TextView user3total = (TextView) findViewById(R.id.tvUSer3total);
		user3total.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		user3total.setTypeface(AppFonts.typeface);
		TextView user3difftotal = (TextView) findViewById(R.id.tvUSer3DiffTotal);
		user3difftotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		user3difftotal.setTypeface(AppFonts.typeface);

		// setting the values of final score here
		user1fpoints.setText(String.valueOf(GameConfig.totalWins[0]));
		// Totals come straight from the GameConfig arrays, indexed 0 to 2 in the same player order
		// as the names and avatars above.
		user2fpoints.setText(String.valueOf(GameConfig.totalWins[1]));
		user3fpoints.setText(String.valueOf(GameConfig.totalWins[2]));
		user1total.setText(String.valueOf(GameConfig.totalTargets[0]));
		user2total.setText(String.valueOf(GameConfig.totalTargets[1]));
		user3total.setText(String.valueOf(GameConfig.totalTargets[2]));
		// The colour comes from the sign of AppFonts.round(value, 1), while the text shows the raw
		// totalDiffs value. Zero is green without a plus sign and positive values get a leading
		// "+", matching the per-round rows.
		if (AppFonts.round(GameConfig.totalDiffs[0],1) < 0) {
			user1difftotal.setTextColor(Color.RED);
			user1difftotal.setText(String.valueOf(GameConfig.totalDiffs[0]));
		} else if (AppFonts.round(GameConfig.totalDiffs[0],1) == 0) {
			user1difftotal.setTextColor(Color.GREEN);
			user1difftotal.setText(String.valueOf(GameConfig.totalDiffs[0]));
		} else {
			user1difftotal.setTextColor(Color.GREEN);
			user1difftotal.setText(String.format("+%d",GameConfig.totalDiffs[0]));
		}

		if (AppFonts.round(GameConfig.totalDiffs[1],1) < 0) {
			user2difftotal.setTextColor(Color.RED);
			user2difftotal.setText(String.valueOf(GameConfig.totalDiffs[1]));
		} else if (AppFonts.round(GameConfig.totalDiffs[1],1) == 0) {
			user2difftotal.setTextColor(Color.GREEN);
			user2difftotal.setText(String.valueOf(GameConfig.totalDiffs[1]));
		} else {
			user2difftotal.setTextColor(Color.GREEN);
			user2difftotal.setText(String.format("+%d",GameConfig.totalDiffs[1]));

		}
		if (AppFonts.round(GameConfig.totalDiffs[2],1) < 0) {
			user3difftotal.setTextColor(Color.RED);
			user3difftotal.setText(String.valueOf(GameConfig.totalDiffs[2]));
		} else if (AppFonts.round(GameConfig.totalDiffs[2],1) == 0) {
			user3difftotal.setTextColor(Color.GREEN);
			user3difftotal.setText(String.valueOf(GameConfig.totalDiffs[2]));
		} else {
			user3difftotal.setTextColor(Color.GREEN);
			user3difftotal.setText(String.format("+%d",GameConfig.totalDiffs[2]));
		}

	}

	@SuppressLint("HandlerLeak")
	private void createFinishHandler() {

		// Replaces any handler left by an earlier scoreboard, so the static field always refers to
		// the latest instance.
		finishHandler = new DelayedHandler(this,
				"ScoreBoard") {
			@Override
			public void handleMessage(Message msg) {
				// Messages with any other what value are ignored.
				if (msg.what == 7)
					Scoreboard.this.finish();
			}
		};

	}

	/**
	 * The adapter has no state of its own besides a scratch field; all row data comes from rounds.
	 */
	private void setupScoreList() {
		ScoreAdapter adapter = new ScoreAdapter();
		scoreList.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		// Clicks closer than 1500 ms to the last accepted one are dropped, and a dropped click
		// does not move the timer. For example, with an accepted click at 10,000 ms, a click at
		// 11,000 (gap 1,000) is ignored and one at 11,600 (gap 1,600) is accepted and becomes the
		// new lastClickTime.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
			return;
		} else {
			lastClickTime = SystemClock.elapsedRealtime();
		}
		if (view == continueButton) {
			SoundPlayer.getInstance(Scoreboard.this)
					.play(SoundPlayer.buttonClick);
			// The game counts as completed only when the shared list holds exactly totalRounds
			// entries.
			if (GameSession.getInstance().totalRounds == rounds.size()) {
				GameConfig.gameCompleted = true;
				// Clearing also empties GameConfig.scoreBoard, so any other screen that reads it
				// afterwards sees no rounds.
				if (!openedFromButtonClick && rounds.size() > 0) {
					rounds.clear();
				}

			}
			// Only when opened by itself. After dataSync reports back, message 3 goes to
			// GameConfig.playingHandler if one exists. This happens whether success is true or false.
			if (!openedFromButtonClick) {
				GamePreferences.getInstance().dataSync
						.save(new BooleanCallback() {
							@Override
							public void onResult(boolean success) {
								super.onResult(success);
								if (GameConfig.playingHandler != null) {
									Message m = new Message();
									m.what = 3;
									GameConfig.playingHandler
											.sendMessage(m);
								}
							}
						});
			}
			// Set before finish so the flag is already in place when the previous screen resumes.
			GameConfig.continueGame = true;
			finish();
			// This is called after finish, so it replaces the closing animation: no enter
			// animation and R.anim.intoright for the screen leaving.
			overridePendingTransition(0, R.anim.intoright);

		} else if (view == closeButton) {
			SoundPlayer.getInstance(Scoreboard.this)
					.play(SoundPlayer.buttonClick);
			// Same save and message 3 as Continue. Close does not mark the game completed and does
			// not clear the rounds.
			if (!openedFromButtonClick) {
				GamePreferences.getInstance().dataSync
						.save(new BooleanCallback() {
							@Override
							public void onResult(boolean success) {
								super.onResult(success);
								if (GameConfig.playingHandler != null) {
									Message m = new Message();
									m.what = 3;
									GameConfig.playingHandler
											.sendMessage(m);
								}
							}
						});
			}
			// Close leaves continueGame true, like Continue; only Exit sets it to false.
			GameConfig.continueGame = true;
			finish();
			overridePendingTransition(0, R.anim.intoright);
		} else if (view == exitButton) {
			SoundPlayer.getInstance(Scoreboard.this)
					.play(SoundPlayer.buttonClick);
			// Set before the rounds are cleared and message 4 is sent, so whatever handles message
			// 4 already sees continueGame false.
			GameConfig.continueGame = false;
			// Exit clears the shared rounds every time, then sends message 4. If GameConfig.playingHandler
			// is null, the exception is caught and printed and the activity still finishes.
			rounds.clear();
			try {
				Message m = new Message();
				m.what = 4;
				GameConfig.playingHandler
						.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			overridePendingTransition(0, R.anim.intoright);
		}

	}

	// Back is disabled on the scoreboard.
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (restartIfPidChanged())
			return;
		AppFonts.currentActivity = Scoreboard.this;
	}

	/**
	 * Without clearing it, the static handler would keep a finished activity reachable, and
	 * messages with what == 7 would be delivered to it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static handler holds this activity, so it is let go with it.
		finishHandler = null;
	}

	/**
	 * Adapter for the per-round table. Each row shows the round label and then hands, target and
	 * difference for each of the three players.
	 */
	private class ScoreAdapter extends BaseAdapter {

		/**
		 * Scratch reference reused while sizing a newly inflated row; it holds no state between
		 * calls.
		 */
		LinearLayout.LayoutParams tempParams;

		/**
		 * Caches a row's text views on the row through setTag, so recycled rows skip the
		 * findViewById lookups and the sizing.
		 */
		class ScoreRowHolder {
			TextView roundText, user1BidText, user2BidText, user3BidText,
					user1PointsText, user2PointsText, user3PointsText,
					user1DiffText, user2DiffText, user3DiffText;
			LinearLayout headerList;

		}

		/**
		 * Indexes the shared list directly, so positions are valid only while the list is not
		 * cleared under a visible ListView.
		 */
		@Override
		public Scorecard getItem(int position) {
			return rounds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * No notifyDataSetChanged is called in this class, so the ListView only picks up size
		 * changes when it lays out again.
		 */
		@Override
		public int getCount() {
			return rounds.size();
		}

		/**
		 * Builds or reuses one row. Sizes, typefaces and margins are applied only when a row is
		 * inflated, while text, colour, padding and background are set on every call because
		 * recycled rows carry old values.
		 */
		@SuppressLint({ "DefaultLocale", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			try {

				ScoreRowHolder holder;
				// Inflating with the parent and attachToRoot false gives LinearLayout.LayoutParams
				// from the row layout, which the casts below depend on.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.scorelistitem, parent, false);
					holder = new ScoreRowHolder();
					holder.headerList = (LinearLayout) findViewById(R.id.S_LISTllListHeads);

					holder.roundText = (TextView) convertView
							.findViewById(R.id.Round_no);
					holder.roundText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							scaleByWidth(14));
					holder.roundText.setTypeface(AppFonts.typeface);

					holder.user1BidText = (TextView) convertView
							.findViewById(R.id.S_LISTtvUser1BidHand);
					holder.user1BidText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							scaleByWidth(14));
					holder.user1BidText.setTypeface(AppFonts.typeface);

					holder.user2BidText = (TextView) convertView
							.findViewById(R.id.S_LISTtvUser2BidHand);
					holder.user2BidText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							scaleByWidth(14));
					holder.user2BidText.setTypeface(AppFonts.typeface);

					holder.user3BidText = (TextView) convertView
							.findViewById(R.id.S_LISTtvUser3BidHand);
					holder.user3BidText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							scaleByWidth(14));
					holder.user3BidText.setTypeface(AppFonts.typeface);

					holder.user1PointsText = (TextView) convertView
							.findViewById(R.id.S_LISTtvUser1Points);
					holder.user1PointsText.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
					holder.user1PointsText.setTypeface(AppFonts.typeface);

					holder.user2PointsText = (TextView) convertView
							.findViewById(R.id.S_LISTtvUser2Points);
					holder.user2PointsText.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
					holder.user2PointsText.setTypeface(AppFonts.typeface);

					holder.user3PointsText = (TextView) convertView
							.findViewById(R.id.S_LISTtvUser3Points);
					holder.user3PointsText.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
					holder.user3PointsText.setTypeface(AppFonts.typeface);

					holder.user1DiffText = (TextView) convertView
							.findViewById(R.id.S_LISTtvUser1difference);
					holder.user1DiffText.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
					holder.user1DiffText.setTypeface(AppFonts.typeface);

					holder.user2DiffText = (TextView) convertView
							.findViewById(R.id.S_LISTtvUser2difference);
					holder.user2DiffText.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
					holder.user2DiffText.setTypeface(AppFonts.typeface);

					holder.user3DiffText = (TextView) convertView
							.findViewById(R.id.S_LISTtvUser3difference);
					holder.user3DiffText.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
					holder.user3DiffText.setTypeface(AppFonts.typeface);

					// These widths and margins repeat the header and total rows in layoutViews: a
					// first column 100 wide and right margins of 3, 3, 7 per player, with none
					// after player 3's difference. Change all three places together or the columns
					// stop lining up.
					tempParams = (LinearLayout.LayoutParams) convertView
							.findViewById(R.id.S_LISTllListHeads)
							.getLayoutParams();
					tempParams.height = scaleByWidth(18);
					tempParams.topMargin = scaleByWidth(3);

					tempParams = (LinearLayout.LayoutParams) holder.roundText
							.getLayoutParams();
					tempParams.width = scaleByWidth(100);

					tempParams = (LinearLayout.LayoutParams) holder.user1BidText
							.getLayoutParams();
					tempParams.rightMargin = scaleByWidth(3);

					tempParams = (LinearLayout.LayoutParams) holder.user1PointsText
							.getLayoutParams();
					tempParams.rightMargin = scaleByWidth(3);

					tempParams = (LinearLayout.LayoutParams) holder.user1DiffText
							.getLayoutParams();
					tempParams.rightMargin = scaleByWidth(7);

					tempParams = (LinearLayout.LayoutParams) holder.user2BidText
							.getLayoutParams();
					tempParams.rightMargin = scaleByWidth(3);

					tempParams = (LinearLayout.LayoutParams) holder.user2PointsText
							.getLayoutParams();
					tempParams.rightMargin = scaleByWidth(3);

					tempParams = (LinearLayout.LayoutParams) holder.user2DiffText
							.getLayoutParams();
					tempParams.rightMargin = scaleByWidth(7);

					tempParams = (LinearLayout.LayoutParams) holder.user3BidText
							.getLayoutParams();
					tempParams.rightMargin = scaleByWidth(3);

					tempParams = (LinearLayout.LayoutParams) holder.user3PointsText
							.getLayoutParams();
					tempParams.rightMargin = scaleByWidth(3);

					// Stores the holder so the else branch can recover it when this view is
					// recycled.
					convertView.setTag(holder);
				} else {

					holder = (ScoreRowHolder) convertView.getTag();
				}

				// Only the last row gets padding and the listback background, which sets off the
				// newest round.
				if (position == getCount() - 1) {
					convertView.setPadding(scaleByWidth(10), scaleByWidth(3), scaleByWidth(10), scaleByWidth(4));
					convertView.setBackgroundResource(R.color.listback);
				} else {
					// A recycled row drops the last row's look.
					convertView.setPadding(0, 0, 0, 0);
					convertView.setBackgroundResource(0);
				}
				// Column order in each row is hands, then target, then difference, for players 0,
				// 1 and 2.
				Scorecard round = rounds
						.get(position);
				// This shows the round number stored in Scorecard, not the list position.
				holder.roundText.setText(String
						.format("Round %d", round.getRoundNumber()));
				holder.user1BidText.setText(String.valueOf(round.getHands(0)));
				holder.user1PointsText.setText(String.valueOf(round
						.getTarget(0)));
				// A negative difference is red and printed as is; zero is green "0"; a positive
				// one is green with a plus sign. For example -2 shows red "-2" and 3 shows green
				// "+3".
				if (rounds.get(position).getDifference(0) < 0) {
					holder.user1DiffText.setTextColor(Color.RED);
					holder.user1DiffText.setText(String.valueOf(round
							.getDifference(0)));
				} else if (rounds.get(position).getDifference(0) == 0) {
					holder.user1DiffText.setTextColor(Color.GREEN);
					holder.user1DiffText.setText(String.valueOf(round
							.getDifference(0)));
				} else {
					holder.user1DiffText.setTextColor(Color.GREEN);
					holder.user1DiffText.setText(String.format(
							"+%d",round
									.getDifference(0)));
				}
				holder.user2BidText.setText(String.valueOf(rounds
						.get(position).getHands(1)));
				holder.user2PointsText.setText(String.valueOf(round
						.getTarget(1)));
				if (rounds.get(position).getDifference(1) < 0) {
					holder.user2DiffText.setTextColor(Color.RED);
					holder.user2DiffText.setText(String.valueOf(round
							.getDifference(1)));
				} else if (rounds.get(position).getDifference(1) == 0) {
					holder.user2DiffText.setTextColor(Color.GREEN);
					holder.user2DiffText.setText(String.valueOf(round
							.getDifference(1)));
				} else {
					holder.user2DiffText.setTextColor(Color.GREEN);
					holder.user2DiffText.setText(String.format(
							"+%d", round
									.getDifference(1)));
				}
				holder.user3BidText.setText(String.valueOf(rounds
						.get(position).getHands(2)));
				holder.user3PointsText.setText(String.valueOf(round
						.getTarget(2)));
				if (rounds.get(position).getDifference(2) < 0) {
					holder.user3DiffText.setTextColor(Color.RED);
					holder.user3DiffText.setText(String.valueOf(round
							.getDifference(2)));
				} else if (rounds.get(position).getDifference(2) == 0) {
					holder.user3DiffText.setTextColor(Color.GREEN);
					holder.user3DiffText.setText(String.valueOf(round
							.getDifference(2)));
				} else {
					holder.user3DiffText.setTextColor(Color.GREEN);
					holder.user3DiffText.setText(String.format(
							"+%d", round
									.getDifference(2)));
				}

			} catch (Exception e) {
				// Any exception while building the row is printed, and the row is returned in
				// whatever state it had reached.
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * Each block takes one scaled design size and derives the others by integer ratios. For
	 * example, if scaleByWidth(305) is 457, the background width is 457 * 555 / 305 = 831 (truncated) and
	 * its height is 457.
	 */
	@SuppressLint("WrongViewCast")
	private void layoutViews() {

		// The same locals are reused for each view below. Each block takes one scaled size and
		// derives the rest from it with integer ratios, so results are truncated.
		LinearLayout.LayoutParams ll_param;
		FrameLayout.LayoutParams param;
		int Width, Height;

		// The main background keeps a 555:305 width-to-height ratio.
		Width = scaleByWidth(305);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.frmMainBackground).getLayoutParams();
		ll_param.width = (Width * 555 / 305);
		ll_param.height = Width;

		// The close button is square and anchored at the end edge. Its margins scale with its own
		// size rather than being scaled separately.
		Height = scaleByWidth(40);
		param = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		param.gravity = Gravity.END;
		param.height = Height;
		param.width = Height;
		// Margins keep the 40-unit design proportions. If scaleByWidth(40) is 80, the top margin is 24
		// and the right margin is 30.
		param.topMargin = (Height * 12 / 40);
		param.rightMargin = (Height * 15 / 40);

		ImageView itemRow = findViewById(R.id.separator);
		Height = scaleByWidth(2);
		ll_param = (LinearLayout.LayoutParams) itemRow.getLayoutParams();
		ll_param.height = Height;

		// The logo keeps 95:65 proportions. If scaleByWidth(65) is 130, it is 190 wide and 130
		// high, with a left margin of 40 and a top margin of 150.
		Height = scaleByWidth(65);
		param = (FrameLayout.LayoutParams) findViewById(
				R.id.ivDoTeenPanchLogo).getLayoutParams();
		param.width = (Height * 95 / 65);
		param.height = Height;
		param.leftMargin = (Height * 20 / 65);
		param.topMargin = (Height * 75 / 65);

		Height = scaleByWidth(16);
		param = (FrameLayout.LayoutParams) findViewById(R.id.tvScorecardText)
				.getLayoutParams();
		param.topMargin = Height * 1;

		Height = scaleByWidth(70);
		param = (FrameLayout.LayoutParams) findViewById(R.id.llUserInfoHeader)
				.getLayoutParams();
		param.topMargin = Height;
		param.leftMargin = scaleByWidth(120);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.llUser1Container)
				.getLayoutParams();
		ll_param.leftMargin = scaleByWidth(10);
		ll_param.topMargin = scaleByWidth(-10);

		// Each player's details frame has a 100:85 width-to-height ratio. The avatar inside is 65
		// units square, on a backdrop of 67 units.
		Width = scaleByWidth(85);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.frmUserDetails1).getLayoutParams();
		ll_param.width = (Width * 100 / 85);
		ll_param.height = Width;

		Height = scaleByWidth(65);
		param = (FrameLayout.LayoutParams) findViewById(
				R.id.ivUserProfile1).getLayoutParams();
		param.height = Height;
		param.width = Height;

		Height = scaleByWidth(67);
		param = (FrameLayout.LayoutParams) findViewById(
				R.id.FrameProfileBackGround).getLayoutParams();
		param.height = Height;
		param.width = Height;

		// Winner tags are four times as wide as they are high; if scaleByWidth(25) is 50, a tag is
		// 200 by 50.
		Height = scaleByWidth(25);
		param = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagOne)
				.getLayoutParams();
		param.width = (Height * 100 / 25);
		param.height = Height;

		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.tvUserName1)
				.getLayoutParams();
		ll_param.topMargin = scaleByWidth(-7);

		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.llUser2Container)
				.getLayoutParams();
		ll_param.leftMargin = scaleByWidth(50);
		ll_param.topMargin = scaleByWidth(-10);

		Width = scaleByWidth(85);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.frmUserDetails2).getLayoutParams();
		ll_param.width = (Width * 100 / 85);
		ll_param.height = Width;

		Height = scaleByWidth(65);
		param = (FrameLayout.LayoutParams) findViewById(
				R.id.ivUserProfile2).getLayoutParams();
		param.width = Height;
		param.height = Height;

		Height = scaleByWidth(67);
		param = (FrameLayout.LayoutParams) findViewById(
				R.id.frmUserProfile3).getLayoutParams();
		param.width = Height;
		param.height = Height;
		Height = scaleByWidth(67);
		param = (FrameLayout.LayoutParams) findViewById(
				R.id.frmUserProfile2).getLayoutParams();
		param.width = Height;
		param.height = Height;

		Height = scaleByWidth(25);
		param = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagTwo)
				.getLayoutParams();
		param.width = (Height * 100 / 25);
		param.height = Height;

		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.tvUserName2)
				.getLayoutParams();
		ll_param.topMargin = scaleByWidth(-7);

		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.llUser3Container)
				.getLayoutParams();
		ll_param.leftMargin = scaleByWidth(40);
		ll_param.topMargin = scaleByWidth(-10);

		Width = scaleByWidth(85);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.frmUserDetails3).getLayoutParams();
		ll_param.width = (Width * 100 / 85);
		ll_param.height = Width;

		Height = scaleByWidth(65);
		param = (FrameLayout.LayoutParams) findViewById(
				R.id.ivUserProfile3).getLayoutParams();
		param.width = Height;
		param.height = Height;

		Height = scaleByWidth(25);
		param = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagThree)
				.getLayoutParams();
		param.width = (Height * 100 / 25);
		param.height = Height;

		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.tvUserName3)
				.getLayoutParams();
		ll_param.topMargin = scaleByWidth(-7);

		// If scaleByWidth(134) is 268, the highlight frame is 1040 wide and 268 high, with a right
		// margin of 38 and a bottom margin of 16.
		Height = scaleByWidth(134);
		param = (FrameLayout.LayoutParams) findViewById(R.id.high_light_frame)
				.getLayoutParams();
		param.width = (Height * 520 / 134);
		param.height = Height;
		param.rightMargin = (Height * 19 / 134);
		param.bottomMargin = (Height * 8 / 134);

		// The highlight row uses the same column spacing as the list rows: a first column 100
		// wide, then 3-unit margins, and 7 after each difference except player 3's.
		Width = scaleByWidth(100);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.hl_1_empty)
				.getLayoutParams();
		ll_param.width = Width;
		ll_param.topMargin = ll_param.bottomMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.hl_1_hand)
				.getLayoutParams();
		ll_param.bottomMargin = ll_param.rightMargin = ll_param.topMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.hl_1_target)
				.getLayoutParams();
		ll_param.bottomMargin = ll_param.rightMargin = ll_param.topMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.hl_1_difference)
				.getLayoutParams();
		ll_param.bottomMargin = ll_param.topMargin = scaleByWidth(3);
		ll_param.rightMargin = scaleByWidth(7);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.hl_2_hand)
				.getLayoutParams();
		ll_param.bottomMargin = ll_param.rightMargin = ll_param.topMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.hl_2_target)
				.getLayoutParams();
		ll_param.bottomMargin = ll_param.rightMargin = ll_param.topMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.hl_2_difference)
				.getLayoutParams();
		ll_param.bottomMargin = ll_param.topMargin = scaleByWidth(3);
		ll_param.rightMargin = scaleByWidth(7);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.hl_3_hand)
				.getLayoutParams();
		ll_param.bottomMargin = ll_param.rightMargin = ll_param.topMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.hl_3_target)
				.getLayoutParams();
		ll_param.bottomMargin = ll_param.rightMargin = ll_param.topMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.hl_3_difference)
				.getLayoutParams();
		ll_param.bottomMargin = ll_param.topMargin = scaleByWidth(3);

		// The header row repeats the first-column width and right margins used by the rows of
		// ScoreAdapter.
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.tvTemp)
				.getLayoutParams();
		ll_param.width = scaleByWidth(100);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.tvUser1BidHand).getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.tvUser1Points).getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.tvUser1difference).getLayoutParams();
		ll_param.rightMargin = scaleByWidth(7);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.tvUser2BidHand).getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.tvUser2Points).getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.tvUser2difference).getLayoutParams();
		ll_param.rightMargin = scaleByWidth(7);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.tvUser3BidHand).getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.tvUser3Points).getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);

		// The list header is 16 units high with a top margin of 2 units (Height * 2 / 16).
		Height = scaleByWidth(16);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.llListHeads)
				.getLayoutParams();
		ll_param.height = Height;
		ll_param.topMargin = (Height * 2 / 16);

		// Exit is 120:54 wide to high, while Continue below uses 120:50, so the two buttons differ
		// in height.
		Width = scaleByWidth(54);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.btnExitGame)
				.getLayoutParams();
		ll_param.width = (Width * 120 / 54);
		ll_param.height = Width;
		ll_param.rightMargin = (Width * 20 / 54);

		// The total row is 22 units high with a 2-unit bottom margin, and its cells repeat the
		// column widths and margins of the header.
		LinearLayout ll_Container = (LinearLayout) findViewById(R.id.llTotalScore);
		ll_param = (LinearLayout.LayoutParams) ll_Container.getLayoutParams();
		ll_param.height = scaleByWidth(22);
		ll_param.bottomMargin = (ll_param.height * 2 / 22);
		Width = scaleByWidth(50);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.btnContinueGame)
				.getLayoutParams();
		ll_param.width = (Width * 120 / 50);
		ll_param.height = Width;
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.tvTotalPointText).getLayoutParams();
		ll_param.width = scaleByWidth(100);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.tvUSer1Pts)
				.getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.tvUSer1total)
				.getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.tvUSer1DiffTotal).getLayoutParams();
		ll_param.rightMargin = scaleByWidth(7);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.tvUSer2Pts)
				.getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.tvUSer2total)
				.getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(
				R.id.tvUSer2DiffTotal).getLayoutParams();
		ll_param.rightMargin = scaleByWidth(7);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.tvUSer3total)
				.getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);
		ll_param = (LinearLayout.LayoutParams) findViewById(R.id.tvUSer3Pts)
				.getLayoutParams();
		ll_param.rightMargin = scaleByWidth(3);
		// Runs after setupViews, so at the final round Continue and Exit end up VISIBLE whatever
		// setupViews set, including the GONE it sets when the screen was not opened from a button.
		if (rounds.size() == GameSession.getInstance().totalRounds) {
			continueButton.setVisibility(View.VISIBLE);
			exitButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Ranks players by totalWins, highest first. The tie checks below compare totalDiffs
	 * instead. Collections.sort is stable, so equal hand counts keep index order and player 0
	 * ranks first in such a tie.
	 */
	private void highlightWinners() {

		// This local hides the scoreList field. It pairs each player index with that player's
		// totalWins so the index survives sorting.
		ArrayList<PlayerScore> scoreList = new ArrayList<PlayerScore>();
		for (int x = 0; x < 3; x++) {
			scoreList.add(x, new PlayerScore(x, GameConfig.totalWins[x]));
		}

		// Descending by score. With totalWins {4, 6, 6} the stable sort gives players 1, 2, 0, so
		// player 1 comes first.
		Collections.sort(scoreList, new Comparator<PlayerScore>() {

			@Override
			public int compare(PlayerScore lhs,
							   PlayerScore rhs) {
				return Float.compare(rhs.score, lhs.score);
			}
		});

		// When all three differences are equal, all three tags show, whatever the shared value (0,
		// negative or positive). A two-way tie only counts when the shared difference is above 0.
		// For example, differences {2, 2, -1} tag players 0 and 1, while {-1, -1, 3} fall through
		// to the totalWins ranking.
		if (GameConfig.totalDiffs[0] == GameConfig.totalDiffs[1]
				&& GameConfig.totalDiffs[0] == GameConfig.totalDiffs[2]) {
				// scheduleReview runs in exactly the branches that show player 0's tag: all equal,
				// 0 and 1 tied, 0 and 2 tied, or player 0 first by totalWins.
				scheduleReview();
			findViewById(R.id.ivWinnerTagOne)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.ivWinnerTagTwo)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.ivWinnerTagThree)
					.setVisibility(View.VISIBLE);
		} else if (GameConfig.totalDiffs[0] == GameConfig.totalDiffs[1]
				&& GameConfig.totalDiffs[0] > 0) {
				scheduleReview();
			findViewById(R.id.ivWinnerTagOne)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.ivWinnerTagTwo)
					.setVisibility(View.VISIBLE);
		} else if (GameConfig.totalDiffs[1] == GameConfig.totalDiffs[2]
				&& GameConfig.totalDiffs[1] > 0) {
			findViewById(R.id.ivWinnerTagTwo)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.ivWinnerTagThree)
					.setVisibility(View.VISIBLE);
		} else if (GameConfig.totalDiffs[0] == GameConfig.totalDiffs[2]
				&& GameConfig.totalDiffs[0] > 0) {
			scheduleReview();
			findViewById(R.id.ivWinnerTagOne)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.ivWinnerTagThree)
					.setVisibility(View.VISIBLE);
		} else if (scoreList.get(0).playerIndex == 0) {
				scheduleReview();
			findViewById(R.id.ivWinnerTagOne)
					.setVisibility(View.VISIBLE);
		} else if (scoreList.get(0).playerIndex == 1) {
			findViewById(R.id.ivWinnerTagTwo)
					.setVisibility(View.VISIBLE);
		} else if (scoreList.get(0).playerIndex == 2) {
			findViewById(R.id.ivWinnerTagThree)
					.setVisibility(View.VISIBLE);

		}

	}

	// Asks for an in-app review or shows the rate dialog depending on the game count.
	private void scheduleReview() {
		// The checks use the stored game count. A count of 3 or any multiple of 30 (30, 60 and so
		// on) asks for an in-app review, and 15, 45, 75 and so on show the rate dialog. For
		// example, 30 gives a review only and 15 gives the dialog only; no count triggers both.
		int i = GamePreferences
				.getGameCount();
		int j = i % 30;
		if (j == 0 || i == 3) {
			reviewManager = ReviewManagerFactory.create(this);
			requestReview();
		}
		if (j == 15 || i == 15) {
			showRateDialog();
		}

	}

	/**
	 * Does nothing below API level 21. Otherwise the review info is requested asynchronously and
	 * handleReviewInfo runs once that request completes, whether it succeeded or not.
	 */
	public void requestReview() {
		if (Build.VERSION.SDK_INT >= 21)
			reviewManager.requestReviewFlow()
					.addOnCompleteListener((task) -> {
						handleReviewInfo(task);
					});

	}

	// Launches the review flow once the review info was obtained and no flow is running.
	private void handleReviewInfo(Task<ReviewInfo> task) {

		// isReviewFlowRunning is a global flag, so two scoreboards cannot launch overlapping flows.
		// It is cleared on completion and on failure, so a failed flow does not block later ones.
		// isFinishing() is checked because the flow is launched against this activity.
		if (task.isSuccessful() && !AppFonts.isReviewFlowRunning && !isFinishing()) {
			AppFonts.isReviewFlowRunning = true;
			// getResult is read only after isSuccessful has been checked, so a failed request
			// never reaches this point.
			ReviewInfo reviewInfo = task.getResult();
			Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
			flow.addOnCompleteListener((task1) -> {
				AppFonts.isReviewFlowRunning = false;
			});
			flow.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					AppFonts.isReviewFlowRunning = false;
				}
			});

		}

	}

	/**
	 * Builds a dialog with the light AppCompat dialog theme, offering to open this app's store
	 * page or to decline.
	 */
	private void showRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						R.style.Theme_AppCompat_Light_Dialog));
		// Not cancelable, so back or an outside touch cannot close it; only the two buttons
		// dismiss it.
		builder.setMessage(R.string._TextRATEGame)
				.setCancelable(false)
				.setIcon(R.mipmap.ic_launcher)
				.setTitle(R.string._TextRATE)
				.setPositiveButton(R.string._TextRATE,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								SoundPlayer.getInstance(Scoreboard.this)
										.play(SoundPlayer.buttonClick);
								dialog.dismiss();
								// The store app is tried first. If no activity can handle that
								// URI, the same page is opened through the web store address
								// instead.
								try {
									Intent i = new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ getPackageName()));
									startActivity(i);
								} catch (ActivityNotFoundException anfe) {
									Intent i = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="
													+ getPackageName()));
									startActivity(i);
								}
								// Reached after either start attempt, so the rated flag is set
								// once the store page is opened, without any check that a rating
								// was actually left.
								GamePreferences.setRated(true);
							}
						})

				.setNegativeButton("NO THANKS",

						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								SoundPlayer.getInstance(Scoreboard.this)
										.play(SoundPlayer.buttonClick);
								// Declining only closes the dialog. Nothing is stored, so the next
								// count that triggers the dialog shows it again.
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}

}
