package com.welneto.doteenpanchplus;

import common.ActionCallback;
import common.AppFonts;
import common.SoundPlayer;
import common.DebugLog;

import handlers.DelayedHandler;

import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.RoundResultsDialog;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.resources.DrawableIds;
import app.resources.AnimIds;
import app.resources.ColorIds;

import game.GameConfig;
import game.PlayerScore;

import table.CardLayout;

import particles.ParticleBuilder;
import particles.ParticleSystem;

import callbacks.BooleanCallback;

import dialogs.DialogBuilder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.util.Log;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.view.ViewGroup;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Arrays;
import java.util.Set;
import java.util.List;
import java.util.Comparator;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cards.Card;
import cards.CardColumn;
import cards.ColumnViews;
import cards.GameSession;
import cards.GameSettings;
import cards.GamePhase;
import cards.RoundData;
import cards.Scorecard;
import cards.GameDataStore;
import cards.RankFilter;
import cards.CardPagerAdapter;

import utility.GamePreferences;

public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {

	DelayedHandler delayedRunner;
	private long rightCoins;
	public static PlayingActivity instance;

	private int animCount = 0;
	private ArrayList pendingCards = new ArrayList();

	private CountDownTimer countDownTimer;
	private ImageView boardImage;

	private ImageView backgroundImage;
	private ImageView centerTrumpImage;
	private FrameLayout menuLayout;
	private ViewPager cardPager;
	private FrameLayout.LayoutParams cardLayoutParams;
	private Button actionButton, scoreboardButton, remainingCardsButton, undoButton, menuButton, historyButton;
	private ImageView deckImage;
	private long leftCoins;
	private Button button1;
	private Button actionButton2;
	private TextView cardCountText;
	private float touchDownY;
	private TextView messageText;
	private Animation collectAnimation;
	private int cardHeight = MyBaseClassActivity.scaleByWidth(88);

	private Animation animation, hideAnimation, showAnimation;
	RoundResultsDialog roundResultsDialog;

	ArrayList dialogs = new ArrayList();

	private CheckBox soundCheckBox;
	private ImageView hintIcon;
	private TextView scoreText;
	private Button passButton;
	private boolean awaitingSelection = false;
	private boolean trumpSelected = false;
	private ArrayList trickPile = new ArrayList();
	private ArrayList wonCards = new ArrayList();
	private ArrayList dealtCards = new ArrayList();
	private int delayMillis = 1000;
	private ArrayList remainingCards = new ArrayList();
	private ArrayList cardViews = new ArrayList();

	private View.OnClickListener colorPickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SoundPlayer.get(PlayingActivity.this).play(SoundPlayer.clickSound);
			// Buttons are matched by identity. A view that matches none leaves the preference
			// unchanged, but the theme is still reapplied.
			if (v == PlayingActivity.this.findViewById(ViewIds.blackColorButton)) {
				GamePreferences.setThemeColor("black");
			} else if (v == PlayingActivity.this.findViewById(ViewIds.blueColorButton)) {
				GamePreferences.setThemeColor("blue");
			} else if (v == PlayingActivity.this.findViewById(ViewIds.greenColorButton)) {
				GamePreferences.setThemeColor("green");
			} else if (v == PlayingActivity.this.findViewById(ViewIds.redColorButton)) {
				GamePreferences.setThemeColor("red");
			}
			PlayingActivity.this.applyColorTheme();
		}
	};
	private int completeSup = 0;
	private int rightRandomNumber;
	private int leftRandomNumber;
	/**
	 * Each of these arrays has one slot per player, indexed 0 to 2 like players.
	 */
	int[] scores = new int[3];
	private int[] totalScores = new int[3];
	private int[] pileWidths = new int[3];
	private int[] cumulativeDeltas = new int[3];
	private ArrayList<Card> playedCards = new ArrayList<>();
	private Map<Integer, Card> animatedViews = new LinkedHashMap<>();
	public static ArrayList<CardColumn> players = new ArrayList<>();

	private float[] xPositions;
	private float[] yPositions;
	private long lastClickTime = 0;

	AdView adView;
	private AdRequest adRequest;
	private boolean hideAds = true;
	/**
	 * This is the card height scaled by 64.768 / 88, then truncated to int. For example, a
	 * cardHeight of 88 gives 64, and 176 gives 129.
	 */
	private int cardWidth = (int) (cardHeight * 64.76800012588501 / 88.0);

	private View.OnTouchListener cardTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View view, MotionEvent event) {
			PlayingActivity.this.enableImmersiveMode();
			// The cast is outside the try, so attaching this listener to a non-Card view throws
			// out of onTouch.
			final Card selectedCard = (Card) view;
			final int cardIndex = PlayingActivity.this.indexInFirstColumn(selectedCard);
			try {
				// Only cards from the first column are handled, and only while awaitingSelection.
				// Anything else returns false, so the event is not consumed. An exception is also
				// swallowed and ends in false.
				if (cardIndex != -1 && awaitingSelection) {
					switch (event.getActionMasked()) {
						// Case 0 is ACTION_DOWN: it stores the touch-down Y in touchDownY. Case 1
						// is ACTION_UP and compares against that stored Y.
						case 0:
							PlayingActivity.this.touchDownY = event.getY();
							break;

						case 1:
							float touchUpY = event.getY();
							// Swiping upwards plays the card straight away
							if (PlayingActivity.this.touchDownY > touchUpY) {
								PlayingActivity.this.pendingCards.clear();
								PlayingActivity.this.awaitingSelection = false;
								// With exactly 11 cards in the hand the card goes through
								// moveCardOut. Any other count sets currentTurn to 1, hides undoButton
								// and throws the card.
								if (((CardColumn) PlayingActivity.players.get(0)).getCards().size() == 11) {
									PlayingActivity.this.moveCardOut(cardIndex);
								} else {
									GameSession.getInstance().currentTurn = 1;
									PlayingActivity.this.undoButton.setVisibility(View.GONE);
									PlayingActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											animateThrowCard(0, selectedCard);
										}
									});
								}
							} else {
								PlayingActivity.this.pendingCards.add(selectedCard);

								// A first tap only selects the card. A second tap plays it when it
								// is the selected card, and otherwise selects the new card.
								if (PlayingActivity.this.pendingCards.size() == 2) {
									if (((Card) PlayingActivity.this.pendingCards.get(0)).isSameCard(selectedCard)) {

										PlayingActivity.this.awaitingSelection = false;
										PlayingActivity.this.pendingCards.clear();
										if (((CardColumn) PlayingActivity.players.get(0)).getCards().size() == 11) {
											PlayingActivity.this.moveCardOut(cardIndex);
										} else {
											PlayingActivity.this.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													GameSession.getInstance().currentTurn = 1;
													PlayingActivity.this.undoButton.setVisibility(View.GONE);
													animateThrowCard(0, selectedCard);
												}
											});
										}
									} else {
										ImageView previousCard = (ImageView) PlayingActivity.this.pendingCards.get(0);
										PlayingActivity.this.cardLayoutParams = (FrameLayout.LayoutParams) previousCard.getLayoutParams();
										previousCard.setLayoutParams(PlayingActivity.this.cardLayoutParams);
										PlayingActivity.this.pendingCards.clear();
										PlayingActivity.this.pendingCards.add(selectedCard);
										PlayingActivity.this.cardLayoutParams = (FrameLayout.LayoutParams) selectedCard.getLayoutParams();
									}
								}
							}
							break;
					}
					// The gesture is consumed whether or not a card was played.
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}
	};
	ImageView soundFlashImageView;
	private Animation scaleAnimation;

	private Button exitButton;
	private View.OnClickListener cardClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Once firstTakeStarted or secondTakeStarted is set, further card clicks are ignored.
			if (!GameSettings.getInstance().firstTakeStarted && !GameSettings.getInstance().secondTakeStarted) {
				// The listener is removed first so the same card cannot be chosen twice while its
				// flip runs.
				view.setOnClickListener((View.OnClickListener) null);
				final Card card = (Card) view;
				// The card's tag must be an Integer, or this cast throws.
				GameSettings.getInstance().trickIndex = (Integer) card.getTag();
				// selectingFromFirst decides which slot receives the picked index: firstTakeIndex with
				// firstTakeStarted, or secondTakeIndex with secondTakeStarted.
				if (GameSettings.getInstance().selectingFromFirst) {
					GameSettings.getInstance().firstTakeIndex = GameSettings.getInstance().trickIndex;
					GameSettings.getInstance().firstTakeStarted = true;
					GameSettings.getInstance().firstTakeDone = false;
				} else {
					GameSettings.getInstance().secondTakeIndex = GameSettings.getInstance().trickIndex;
					GameSettings.getInstance().secondTakeStarted = true;
					GameSettings.getInstance().secondTakeDone = false;
				}

				// Rotation runs 180° to 0° over 600 ms. The back is shown at the start and the
				// face is swapped in at 300 ms. With the default symmetric interpolator, 300 ms is
				// about 90°, when the card is edge-on.
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(card, View.ROTATION_Y, new float[]{180.0F, 0.0F});
				objectAnimator.setDuration(600L);
				objectAnimator.addListener(new Animator.AnimatorListener() {
					public void onAnimationStart(Animator animator) {
						card.showBack();
						// Without a delayedRunner the face image is not refreshed during the flip.
						if (PlayingActivity.this.delayedRunner != null) {
							PlayingActivity.this.delayedRunner.postDelayed(new Runnable() {
								@Override
								public void run() {
									card.updateImage();
								}
							}, 300L);
						}
					}

					public void onAnimationEnd(Animator animator) {
						// Reset to 0 before the transfer so the card is not left with a leftover
						// rotation.
						card.setRotationY(0F);
						PlayingActivity.this.transferCardToPlayer(GameSettings.getInstance().trickIndex, GameSettings.getInstance().selectingFromFirst);
					}

					public void onAnimationCancel(Animator animator) {
					}

					public void onAnimationRepeat(Animator animator) {
					}
				});
				objectAnimator.start();
			}
		}
	};
	private boolean dialogOpen = false;
	private ActionCallback gameListener = new ActionCallback() {
		public void onComplete() {

			// coinsBefore is captured before the first player's coins are shown.
			Dashboard.coinsBefore = GamePreferences.getCoins();
			((CardColumn) players.get(0)).setCoins(GamePreferences.getCoins());


			((CardColumn) players.get(2)).setAvatar(PlayingActivity.this, GameConfig.avatarResIds[rightRandomNumber]);
			((CardColumn) players.get(2)).setName(GameConfig.names[rightRandomNumber]);
			((CardColumn) players.get(2)).setCoins(rightCoins);


			((CardColumn) players.get(1)).setAvatar(PlayingActivity.this, GameConfig.avatarResIds[leftRandomNumber]);
			((CardColumn) players.get(1)).setName(GameConfig.names[leftRandomNumber]);
			((CardColumn) players.get(1)).setCoins(leftCoins);
			GamePreferences.setGameStarted(true);


			// With totalRounds equal to 1, the round status, deck and all three panels are hidden and
			// three cards are dealt at once.
			if (GameSession.getInstance().totalRounds == 1) {
				cardCountText.setVisibility(View.GONE);
				((TextView) PlayingActivity.this.findViewById(ViewIds.roundStatusText)).setText(" ---");
				button1.setVisibility(View.GONE);
				deckImage.setVisibility(View.GONE);
				((CardColumn) PlayingActivity.players.get(0)).getViews().getFrame().setVisibility(View.GONE);
				((CardColumn) PlayingActivity.players.get(1)).getViews().getFrame().setVisibility(View.GONE);
				((CardColumn) PlayingActivity.players.get(2)).getViews().getFrame().setVisibility(View.GONE);
				PlayingActivity.this.dealThreeCards();
			} else {
				// Otherwise the round begins after 1000 ms. If there is no delayedRunner it is not
				// started from here.
				if (PlayingActivity.this.delayedRunner != null) {
					PlayingActivity.this.delayedRunner.postDelayed(new Runnable() {
						@Override
						public void run() {
							PlayingActivity.this.beginRound();
						}
					}, 1000);

				}
			}

		}

		public void onCancel() {
		}
	};

    private boolean firstTurn = true;
    private boolean gameOver = false;

    private ArrayList<RoundData> tricks = new ArrayList();
    private ArrayList<Card> discardPile = new ArrayList();
    private ArrayList<Card> bottomHandCards = new ArrayList();

    private int animDuration = 1000;

    private int counter;
    private int coinCount;
    private FrameLayout.LayoutParams cardlayoutParams;
    private ImageView tableImage;
    ImageView profileImage;

    private boolean timerRunning = true;
    private ArrayList columns = new ArrayList<>();
    private CheckBox optionCheckBox;
    private TextView labelText;
    private FrameLayout.LayoutParams params_dummy;
    private boolean waiting = false;
    private int turnCount = 0;
    private ImageView cardSlot;
    private int pendingIndex;
    private int[] pileHeights = new int[3];
	private Button primaryButton;
	private ImageView primaryIcon;
	private ImageView secondaryIcon;
	private int selectedCount;
	private long lastActionTime;
	private Button confirmButton;
	private TextView statusText;
	private ArrayList pulseViews = new ArrayList<>();
	private ArrayList pulseAnimators = new ArrayList<>();
    private FrameLayout.LayoutParams tableLayoutParams;
    private Animation tokenAnimation;
	private ImageView trumpImage;
	private Animation secondAnimation;
	ImageView overlayImage;
	private Button btnSettings;
	private Button btnCollect;
	private Button btnContinue;
	private Button btnExit;
	private TextView trumpText;
	private Button extraButton;

	private void updatePlayableCards() {
		try {
			// Every card starts enabled. The block below disables cards only when it applies.
			for (int j = 0; j < ((CardColumn) players.get(0)).getCards().size(); j++) {
				((Card) ((CardColumn) players.get(0)).getCards().get(j)).setEnabled(true);
			}
			// Restrictions apply only while a trick is part-played (1 or 2 entries in
			// animatedViews) and a selection is awaited. With 0 or 3 entries every card stays
			// enabled from the loop above.
			if (!(animatedViews.size() == 0) && !(animatedViews.size() == 3) && awaitingSelection) {
				Collections.sort(((CardColumn) players.get(0)).getCards());
				for (int j = 0; j < ((CardColumn) players.get(0)).getCards().size(); j++) {
					((Card) ((CardColumn) players.get(0)).getCards().get(j)).setEnabled(false);
					((Card) ((CardColumn) players.get(0)).getCards().get(j)).clearColorFilter();
				}
				// animatedViews is a LinkedHashMap, so the first key is the first card placed, and
				// its suit is the led suit.
				Integer firstKey = (Integer) animatedViews.keySet().iterator().next();
				boolean shouldPlayAnyCard = false;
				String suit = ((Card) animatedViews.get(firstKey)).getSuit();
				// Any card may be played only when the hand holds none of the led suit
				Iterator itr = ((CardColumn) players.get(0)).getCards().iterator();
				// An empty hand leaves shouldPlayAnyCard false.
				while (itr.hasNext()) {
					if (!((Card) itr.next()).getSuit().contentEquals(suit)) {
						shouldPlayAnyCard = true;
					} else {
						shouldPlayAnyCard = false;
						break;
					}
				}
				for (int i = 0; i < ((CardColumn) players.get(0)).getCards().size(); i++) {
					((Card) ((CardColumn) players.get(0)).getCards().get(i)).clearColorFilter();
					if (!shouldPlayAnyCard) {
						if (((Card) ((CardColumn) players.get(0)).getCards().get(i)).getSuit().contentEquals(suit)) {
							((Card) ((CardColumn) players.get(0)).getCards().get(i)).setEnabled(true);
							// Trump-suit cards are tinted with layoutIdG whenever trumpSelected is
							// set.
							if (trumpSelected) {
								if (((Card) ((CardColumn) players.get(0)).getCards().get(i)).getSuit().contentEquals(GameSession.getInstance().trumpSuit)) {
									((Card) ((CardColumn) players.get(0)).getCards().get(i)).setColorFilter(getResources().getColor(LayoutIds.layoutIdG), PorterDuff.Mode.MULTIPLY);
								}
							}
							// Cards with rank above 14 get the same tint whether or not they are
							// trump.
							if (((Card) ((CardColumn) players.get(0)).getCards().get(i)).getRank() > 14) {
								((Card) ((CardColumn) players.get(0)).getCards().get(i)).setColorFilter(getResources().getColor(LayoutIds.layoutIdG), PorterDuff.Mode.MULTIPLY);
							}

						} else {
							((Card) ((CardColumn) players.get(0)).getCards().get(i)).setEnabled(false);
							((Card) ((CardColumn) players.get(0)).getCards().get(i)).setColorFilter(getResources().getColor(LayoutIds.layoutIdC), PorterDuff.Mode.MULTIPLY);
						}
					} else {
						((Card) ((CardColumn) players.get(0)).getCards().get(i)).setEnabled(true);
						if (trumpSelected) {
							if (((Card) ((CardColumn) players.get(0)).getCards().get(i)).getSuit().contentEquals(GameSession.getInstance().trumpSuit)) {
								((Card) ((CardColumn) players.get(0)).getCards().get(i)).setColorFilter(getResources().getColor(LayoutIds.layoutIdG), PorterDuff.Mode.MULTIPLY);
							}
						}
						if (((Card) ((CardColumn) players.get(0)).getCards().get(i)).getRank() > 14) {
							((Card) ((CardColumn) players.get(0)).getCards().get(i)).setColorFilter(getResources().getColor(LayoutIds.layoutIdG), PorterDuff.Mode.MULTIPLY);
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * players is static and only appended to here, so it must be empty before this runs. Otherwise
	 * indices 0 to 2 would still point at earlier panels.
	 */
	private void createHandPanels() {
		ColumnViews leftPlayer = new ColumnViews(
				(FrameLayout) findViewById(ViewIds.firstPlayerPanel),
				(FrameLayout) findViewById(ViewIds.firstPlayerCardsFrame),
				(FrameLayout) findViewById(ViewIds.firstPlayerThrowFrame),
				(RoundedImageView) findViewById(ViewIds.firstPlayerAvatar),
				(TextView) findViewById(ViewIds.firstPlayerNameText),
				(TextView) findViewById(ViewIds.firstPlayerCoinsText),
				(TextView) findViewById(ViewIds.firstPlayerScoreText),
				(ImageView) findViewById(ViewIds.firstPlayerIndicatorImage),
				(TextView) findViewById(ViewIds.firstPlayerMessageText),
				(ImageView) findViewById(ViewIds.firstPlayerTurnImage),
				(ImageView) findViewById(ViewIds.firstPlayerBadgeImage),
				(TextView) findViewById(ViewIds.firstPlayerTargetText)
		);
		ColumnViews middlePlayer = new ColumnViews(
				(FrameLayout) findViewById(ViewIds.secondPlayerPanel),
				(FrameLayout) findViewById(ViewIds.secondPlayerCardsFrame),
				(FrameLayout) findViewById(ViewIds.secondPlayerThrowFrame),
				(RoundedImageView) findViewById(ViewIds.secondPlayerAvatar),
				(TextView) findViewById(ViewIds.secondPlayerNameText),
				(TextView) findViewById(ViewIds.secondPlayerCoinsText),
				(TextView) findViewById(ViewIds.secondPlayerScoreText),
				(ImageView) findViewById(ViewIds.secondPlayerIndicatorImage),
				(TextView) null,
				(ImageView) findViewById(ViewIds.secondPlayerTurnImage),
				(ImageView) findViewById(ViewIds.secondPlayerBadgeImage),
				(TextView) findViewById(ViewIds.secondPlayerTargetText)
		);
		ColumnViews rightPlayer = new ColumnViews(
				(FrameLayout) findViewById(ViewIds.thirdPlayerPanel),
				(FrameLayout) findViewById(ViewIds.thirdPlayerCardsFrame),
				(FrameLayout) findViewById(ViewIds.thirdPlayerThrowFrame),
				(RoundedImageView) findViewById(ViewIds.thirdPlayerAvatar),
				(TextView) findViewById(ViewIds.thirdPlayerNameText),
				(TextView) findViewById(ViewIds.thirdPlayerCoinsText),
				(TextView) findViewById(ViewIds.thirdPlayerScoreText),
				(ImageView) findViewById(ViewIds.thirdPlayerIndicatorImage),
				(TextView) null,
				(ImageView) findViewById(ViewIds.thirdPlayerTurnImage),
				(ImageView) findViewById(ViewIds.thirdPlayerBadgeImage),
				(TextView) findViewById(ViewIds.thirdPlayerTargetText)
		);
		players.add(new CardColumn(0, leftPlayer));
		players.add(new CardColumn(1, middlePlayer));
		players.add(new CardColumn(2, rightPlayer));
	}

	private void showRemainingCardsDialog() {
		// Schedulers stay paused until the close button resumes them. onDismiss only resets
		// dialogOpen.
		PlayingActivity.this.setSchedulersPaused(true);
		dialogOpen = true;
		final Dialog dialog = new Dialog(this, StyleIds.dialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutIds.remainingCardsDialog);
		// Not cancelable, so the close button is the only way out for the user.
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
		dialogs.add(dialog);
		int dialogHeight = MyBaseClassActivity.scaleByWidth(300);
		View rootView = dialog.findViewById(ViewIds.remainingCardsPanel);
		FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
		// Proportions come from a 430×300 panel; multiplying before dividing keeps integer
		// precision. For example, if scaleByWidth(300) gives 600, the width is 860 and the top
		// margin is 20.
		rootParams.width = dialogHeight * 430 / 300;
		rootParams.height = dialogHeight;
		rootParams.topMargin = dialogHeight * 10 / 300;
		int closeBtnSize = MyBaseClassActivity.scaleByWidth(40);
		View closeView = dialog.findViewById(ViewIds.closeButton);
		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeView.getLayoutParams();
		closeParams.height = closeBtnSize;
		closeParams.width = closeBtnSize;
		// With a 40 px button the right margin is 15 and the top margin is 12. Both scale with the
		// button size.
		closeParams.rightMargin = closeBtnSize * 15 / 40;
		closeParams.topMargin = closeBtnSize * 12 / 40;
		View titleView = dialog.findViewById(ViewIds.dialogTitle);
		FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
		titleParams.topMargin = MyBaseClassActivity.scaleByWidth(18);
		TextView titleText = (TextView) dialog.findViewById(ViewIds.dialogTitle);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, because the size is already scaled to pixels.
		titleText.setTextSize(0, MyBaseClassActivity.scaleByWidth(24));
		titleText.setText("Remaining Cards");
		titleText.setTypeface(AppFonts.mainFont);
		int contentHeight = MyBaseClassActivity.scaleByWidth(220);
		View contentView = dialog.findViewById(ViewIds.remainingCardsContent);
		FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
		// At a content height of 220 the width is 400 and the bottom margin is 15.
		contentParams.width = contentHeight * 400 / 220;
		contentParams.height = contentHeight;
		contentParams.bottomMargin = contentHeight * 15 / 220;
		View leftCardHeader = dialog.findViewById(ViewIds.firstSuitRow);
		LinearLayout.LayoutParams leftHeaderParams = (LinearLayout.LayoutParams) leftCardHeader.getLayoutParams();
		leftHeaderParams.leftMargin = MyBaseClassActivity.scaleByWidth(5);
		View midCardHeader = dialog.findViewById(ViewIds.secondSuitRow);
		LinearLayout.LayoutParams midHeaderParams = (LinearLayout.LayoutParams) midCardHeader.getLayoutParams();
		midHeaderParams.leftMargin = MyBaseClassActivity.scaleByWidth(5);
		View rightCardHeader = dialog.findViewById(ViewIds.thirdSuitRow);
		LinearLayout.LayoutParams rightHeaderParams = (LinearLayout.LayoutParams) rightCardHeader.getLayoutParams();
		rightHeaderParams.leftMargin = MyBaseClassActivity.scaleByWidth(5);
		View extraCardHeader = dialog.findViewById(ViewIds.fourthSuitRow);
		LinearLayout.LayoutParams extraHeaderParams = (LinearLayout.LayoutParams) extraCardHeader.getLayoutParams();
		extraHeaderParams.leftMargin = MyBaseClassActivity.scaleByWidth(5);
		TextView leftLabel = (TextView) dialog.findViewById(ViewIds.firstSuitLabel);
		TextView leftValue = (TextView) dialog.findViewById(ViewIds.firstSuitCards);
		leftValue.setPadding(MyBaseClassActivity.scaleByWidth(10), 0, 0, 0);
		TextView midLabel = (TextView) dialog.findViewById(ViewIds.secondSuitLabel);
		TextView midValue = (TextView) dialog.findViewById(ViewIds.secondSuitCards);
		midValue.setPadding(MyBaseClassActivity.scaleByWidth(10), 0, 0, 0);
		TextView rightLabel = (TextView) dialog.findViewById(ViewIds.thirdSuitLabel);
		TextView rightValue = (TextView) dialog.findViewById(ViewIds.thirdSuitCards);
		rightValue.setPadding(MyBaseClassActivity.scaleByWidth(10), 0, 0, 0);
		TextView extraLabel = (TextView) dialog.findViewById(ViewIds.fourthSuitLabel);
		TextView extraValue = (TextView) dialog.findViewById(ViewIds.fourthSuitCards);
		extraValue.setPadding(MyBaseClassActivity.scaleByWidth(10), 0, 0, 0);
		leftLabel.setTextSize(0, MyBaseClassActivity.scaleByWidth(27));
		leftLabel.setTypeface(AppFonts.mainFont);
		leftValue.setTextSize(0, MyBaseClassActivity.scaleByWidth(25));
		// showCardText fills each value view for the suit code passed in.
		showCardText("k", leftValue);
		leftValue.setText(leftValue.getText());
		leftValue.setTypeface(AppFonts.mainFont);

		midLabel.setTextSize(0, MyBaseClassActivity.scaleByWidth(27));
		midLabel.setTypeface(AppFonts.mainFont);
		midValue.setTextSize(0, MyBaseClassActivity.scaleByWidth(25));
		showCardText("c", midValue);
		midValue.setText(midValue.getText());
		midValue.setTypeface(AppFonts.mainFont);

		rightLabel.setTextSize(0, MyBaseClassActivity.scaleByWidth(27));
		rightLabel.setTypeface(AppFonts.mainFont);
		rightValue.setTextSize(0, MyBaseClassActivity.scaleByWidth(25));
		showCardText("l", rightValue);
		rightValue.setText(rightValue.getText());
		rightValue.setTypeface(AppFonts.mainFont);

		extraLabel.setTextSize(0, MyBaseClassActivity.scaleByWidth(27));
		extraLabel.setTypeface(AppFonts.mainFont);
		extraValue.setTextSize(0, MyBaseClassActivity.scaleByWidth(25));
		showCardText("f", extraValue);
		extraValue.setText(extraValue.getText());
		extraValue.setTypeface(AppFonts.mainFont);
		Button closeButton = (Button) dialog.findViewById(ViewIds.closeButton);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SoundPlayer.get(AppFonts.appContext).play(SoundPlayer.clickSound);
				PlayingActivity.this.setSchedulersPaused(false);
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogOpen = false;
			}
		});
		// The dialog is shown only if the activity is not finishing and the dialog is not already
		// showing.
		if (!PlayingActivity.this.isFinishing() && !dialog.isShowing()) {
			// 8 is WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE. The dialog is shown without
			// focus, copies the activity's system UI visibility, and only then becomes focusable
			// again. This keeps the system bars from reappearing when the dialog opens.
			dialog.getWindow().setFlags(8, 8);
			dialog.show();
			dialog.getWindow().getDecorView().setSystemUiVisibility(PlayingActivity.this.getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow().clearFlags(8);

			PlayingActivity.this.overridePendingTransition(AttrIds.attrIdF, 0);
		}
	}


    /**
     * Rebuilds a saved game. Most sections catch their own JSONException and log it, so one bad
     * section leaves the next one still read.
     */
    private void restoreGame(JSONObject jSONObject) throws JSONException {

        Log.d("PlayingActivity___", "data->resumed [" + jSONObject.toString() + "]");

        // session values
        try {
            GameSession.getInstance().currentTurn = jSONObject.getInt("CurrentTurn");
            GameSession.getInstance().endTurn = jSONObject.getInt("EndTurn");
            GameSession.getInstance().bootAmount = jSONObject.getLong("bootAmount");
            ((TextView) findViewById(ViewIds.bootAmountText)).setText("" + GameSession.getInstance().bootAmount);
            AppFonts.gamePhase = jSONObject.getInt("GamePhase");
            GameSession.getInstance().trumpSuit = jSONObject.getString("Trump");
            GameSession.getInstance().totalRounds = jSONObject.getInt("TotalRound");
            ((TextView) findViewById(ViewIds.roundText)).setText(jSONObject.getString("CurrentRound") + "/" + GameSession.getInstance().totalRounds);

            GamePreferences.setSelectedRound(GamePreferences.getSelectedRound());

            //partner info
            rightRandomNumber  = jSONObject.getInt("RightRandomNumber");
            leftRandomNumber = jSONObject.getInt("LeftRandomNumber");
            // rightCoins holds the right seat's coins and leftCoins the left seat's; both are
            // passed to setCoins below.
            rightCoins = jSONObject.getInt("RightCoins");
            leftCoins = jSONObject.getInt("LeftCoins");
            //others
            trumpSelected = jSONObject.getBoolean("TrumpSelected");
            GameConfig.continueGame = jSONObject.getBoolean("isGamePlayed");
            completeSup = jSONObject.getInt("CompleteSup");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //partner info
        try {
            ((CardColumn) players.get(0)).setCoins(GamePreferences.getCoins());
            ((CardColumn) players.get(2)).setAvatar(this, GameConfig.avatarResIds[rightRandomNumber]);
            ((CardColumn) players.get(2)).setName(GameConfig.names[rightRandomNumber]);
            ((CardColumn) players.get(2)).setCoins(rightCoins);
            ((CardColumn) players.get(1)).setAvatar(this, GameConfig.avatarResIds[leftRandomNumber]);
            ((CardColumn) players.get(1)).setName(GameConfig.names[leftRandomNumber]);
            ((CardColumn) players.get(1)).setCoins(leftCoins);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // played cards
        JSONArray jSONArray2 = new JSONArray();
        try {
            jSONArray2 = jSONObject.getJSONArray(AppFonts.KEY_PLAYED);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        playedCards.clear();
        for (int i = 0; i < jSONArray2.length(); i++) {
            Card card = createCard(jSONArray2.getString(i));
            playedCards.add(card);
        }
        // discarded cards
        JSONArray jSONArray3 = new JSONArray();
        try {
            jSONArray3 = jSONObject.getJSONArray(AppFonts.KEY_DISCARD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        discardPile.clear();
        for (int index = 0; index < jSONArray3.length(); index++) {
            Card card = createCard(jSONArray3.getString(index));

            discardPile.add(card);

        }


        // bottom cards

        JSONArray jSONArray = new JSONArray();
        try {
            jSONArray = jSONObject.getJSONArray(AppFonts.KEY_BOTTOM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bottomHandCards.clear();
        for (int i = 0; i < jSONArray.length(); i++) {
            Card card = createCard(jSONArray.getString(i));
            bottomHandCards.add(card);
        }

        //table cards
        try {
            JSONArray jsonArray = jSONObject.getJSONArray(AppFonts.KEY_ANIMATED);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjects = jsonArray.getJSONObject(i);

                int sitindex = jsonObjects.getInt("si");
                String cardName = jsonObjects.getString("suit") + "-" + jsonObjects.getString("rank");
                Card card = createCard(cardName);
                // Keyed by seat, so a repeated seat keeps only its last card. LinkedHashMap keeps
                // the saved order, which is the order the cards are brought to front below.
                animatedViews.put(sitindex, card);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (animatedViews.size() > 0) {

            for (int k : animatedViews.keySet()) {

                // Seat 2 goes to the right slot at 45, seat 1 to the left at -45, and any other
                // key to the bottom slot at 180.
                if (k == 2) {
                    replaceWithCard((ImageView) (findViewById(ViewIds.rightPlayedCard)), 45, animatedViews.get(k));
                    animatedViews.get(k).setVisibility(View.VISIBLE);
                    animatedViews.get(k).clearColorFilter();
                    animatedViews.get(k).bringToFront();
                } else if (k == 1) {
                    replaceWithCard((ImageView) (findViewById(ViewIds.leftPlayedCard)), -45, animatedViews.get(k));
                    animatedViews.get(k).setVisibility(View.VISIBLE);
                    animatedViews.get(k).clearColorFilter();
                    animatedViews.get(k).bringToFront();
                } else {
                    replaceWithCard((ImageView) (findViewById(ViewIds.bottomPlayedCard)), 180, animatedViews.get(k));
                    animatedViews.get(k).setVisibility(View.VISIBLE);
                    animatedViews.get(k).clearColorFilter();
                    animatedViews.get(k).bringToFront();
                }

            }

        }


        // player hands
        JSONArray password;
        try {
            password = jSONObject.getJSONArray(AppFonts.KEY_SEAT_CARDS);
        } catch (JSONException e) {
            e.printStackTrace();
            password = new JSONArray();
        }

        //clear user cards
        ((CardColumn) players.get(0)).getCards().clear();
        ((CardColumn) players.get(1)).getCards().clear();
        ((CardColumn) players.get(2)).getCards().clear();
        try {
            for (int i = 0; i < password.length(); i++) {
                JSONArray jsonArray = null;

                jsonArray = password.getJSONArray(i);
                for (int j = 0; j < jsonArray.length(); j++) {
                    Card imageView = createCard(jsonArray.getString(j));

                    if (i == 0) {
                        //load bottom cards
                        ((CardColumn) players.get(0)).getCards().add(imageView);
                        // Bottom cards start hidden. The loop below moves them to the deck anchor
                        // and adds them to the layout.
                        imageView.setVisibility(View.INVISIBLE);
                    } else if (i == 1) {
                        //load left cards
                        ((CardColumn) players.get(1)).getCards().add(imageView);

                    } else if (i == 2) {
                        //load right cards
                        ((CardColumn) players.get(2)).getCards().add(imageView);

                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        //sort cards
        Collections.sort(((CardColumn) players.get(0)).getCards());
        for (int m = 0; m < ((CardColumn) players.get(0)).getCards().size(); m++) {
            //add touch listeners on user cards
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setOnTouchListener(cardTouchListener);
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setScaleX(CardLayout.cardScale);
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setScaleY(CardLayout.cardScale);
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setX(findViewById(ViewIds.deckAnchor).getX());
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setY(findViewById(ViewIds.deckAnchor).getY());
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardWidth, cardHeight);
            ((FrameLayout) findViewById(ViewIds.gameLayout)).addView((View) ((CardColumn) players.get(0)).getCards().get(m), layoutParams);
        }

        //panchs
        try {
            jSONArray = jSONObject.getJSONArray(AppFonts.KEY_COLUMNS);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray = new JSONArray();
        }
        try {

            ((CardColumn) players.get(0)).target = jSONArray.getInt(0);
            ((CardColumn) players.get(0)).handsWon = jSONArray.getInt(1);
            ((CardColumn) players.get(1)).target = jSONArray.getInt(2);
            ((CardColumn) players.get(1)).handsWon = jSONArray.getInt(3);
            ((CardColumn) players.get(2)).target = jSONArray.getInt(4);
            ((CardColumn) players.get(2)).handsWon = jSONArray.getInt(5);

            // All probets zero shows "-/-" on every seat. Otherwise each seat shows
            // checkScore/probet, e.g. checkScore 2 and probet 5 give "2/5".
            if (((CardColumn) players.get(0)).target == 0 && ((CardColumn) players.get(1)).target == 0
                    && ((CardColumn) players.get(2)).target == 0) {

                ((CardColumn) players.get(0)).getInfoView().getScoreText().setText("-/-");
                ((CardColumn) players.get(2)).getInfoView().getScoreText().setText("-/-");
                ((CardColumn) players.get(1)).getInfoView().getScoreText().setText("-/-");
            } else {
                ((CardColumn) players.get(0)).getInfoView().getScoreText().setText("-/-");
                ((CardColumn) players.get(2)).getInfoView().getScoreText().setText("-/-");
                ((CardColumn) players.get(1)).getInfoView().getScoreText().setText("-/-");
                ((CardColumn) players.get(0)).getInfoView().getScoreText().setText(((CardColumn) players.get(0)).handsWon + "/" + ((CardColumn) players.get(0)).target);
                ((CardColumn) players.get(2)).getInfoView().getScoreText().setText(((CardColumn) players.get(2)).handsWon + "/" + ((CardColumn) players.get(2)).target);
                ((CardColumn) players.get(1)).getInfoView().getScoreText().setText(((CardColumn) players.get(1)).handsWon + "/" + ((CardColumn) players.get(1)).target);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // per-seat scores
        JSONArray jSONArray7;
        try {
            jSONArray7 = jSONObject.getJSONArray(AppFonts.KEY_SCORES);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray7 = new JSONArray();
        }
        try {

            scores[0] = jSONArray7.getInt(0);
            scores[1] = jSONArray7.getInt(1);
            scores[2] = jSONArray7.getInt(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // pull counters
        JSONArray jSONArray4;
        try {
            jSONArray4 = jSONObject.getJSONArray(AppFonts.KEY_SETTINGS);

        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray4 = new JSONArray();
        }
        try {

            // Count layout: indices 0 to 2 are pending for bottom, left, right; 3 to 5 are taken
            // in the same order.
            GameSettings.getInstance().scoreP = jSONArray4.getInt(0);
            GameSettings.getInstance().scoreQ = jSONArray4.getInt(1);
            GameSettings.getInstance().scoreR = jSONArray4.getInt(2);
            GameSettings.getInstance().scoreU = jSONArray4.getInt(3);
            GameSettings.getInstance().scoreS = jSONArray4.getInt(4);
            GameSettings.getInstance().scoreT = jSONArray4.getInt(5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //status of game booleans
        JSONArray jSONArray5;
        try {
            jSONArray5 = jSONObject.getJSONArray(AppFonts.KEY_FLAGS);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray5 = new JSONArray();
        }
        try {
            // Flag layout puts left before right before bottom, unlike the counts array; all eight
            // booleans must be present.
            GameSettings.getInstance().firstTakeStarted = jSONArray5.getBoolean(0);
            GameSettings.getInstance().firstTakeDone = jSONArray5.getBoolean(1);
        GameSettings.getInstance().secondTakeStarted = jSONArray5.getBoolean(2);
        GameSettings.getInstance().secondTakeDone = jSONArray5.getBoolean(3);
        GameSettings.getInstance().drawStarted = jSONArray5.getBoolean(4);
        GameSettings.getInstance().drawDone = jSONArray5.getBoolean(5);
        GameSettings.getInstance().pullTwice = jSONArray5.getBoolean(6);
        GameSettings.getInstance().secondPullDone = jSONArray5.getBoolean(7);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //status of verdict
        JSONArray jSONArray6 = new JSONArray();
        try {
            jSONArray6 = jSONObject.getJSONArray(AppFonts.KEY_INDEXES);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Verdict array is [seat, value].
            GameSettings.getInstance().firstTakeIndex = jSONArray6.getInt(0);
            GameSettings.getInstance().secondTakeIndex = jSONArray6.getInt(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A missing Tricks object ends the restore here, so the score board, round label and
        // totals below are left as they were.
        tricks.clear();
        JSONArray gameCardsallArray;
        try {
            gameCardsallArray = jSONObject.getJSONObject("Tricks").getJSONArray("TrickList");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            for (int k = 0; k < gameCardsallArray.length(); k++) {
                JSONObject trick = gameCardsallArray.getJSONObject(k);

                JSONArray array = trick.getJSONArray("tricks");
                int winerseat = trick.getInt("winnerSeat");

                for (int i = 0; i < array.length(); i++) {
                    RoundData data = new RoundData();
                    Map<Integer, Card> cardStore = new LinkedHashMap<Integer, Card>();
                    JSONObject jsonObject = array.getJSONObject(i);
                    // The value is not kept, but a missing or non-integer key still throws and
                    // ends the trick loop.
                    jsonObject.getInt("key");
                    int si = jsonObject.getInt("seatindex");
                    JSONArray cards = jsonObject.getJSONArray("Cards");
                    // The j-th saved card is filed under the seat at position j of
                    // cycleSequence(si), so the saved card order must match that sequence's order.
                    ArrayList clockWise=cycleSequence(si);
                    for (int j = 0; j < cards.length(); j++) {
                        Card card = createCard(cards.get(j).toString());
                        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(cardWidth, cardHeight);
                        ((FrameLayout) findViewById(ViewIds.gameLayout)).addView(card, layoutParams1);
                        cardStore.put((Integer) clockWise.get(j), card);

                    }
                    data.setPoints(si);

                    data.setCardsByPosition(cardStore);
                    data.setTricks(winerseat);
                    tricks.add(data);
                }

                // Runs once per trick entry. The catch keeps an adapter failure from ending the
                // restore.
                cardPager = (ViewPager) findViewById(ViewIds.historyPager);
                try {
                    cardPager.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // isGamePlayed read from the JSON is overwritten here from whether any score card was
        // saved.
        GameConfig.scoreBoard.clear();
        GameConfig.scoreBoard.addAll(GamePreferences.getScoreList("scoreBoard"));
        GameConfig.continueGame = GameConfig.scoreBoard.size() > 0;
        // Keeps only the first totalRound score cards. Example: 7 saved and totalRound 5 keep
        // cards 0 to 4.
        if (GameConfig.scoreBoard.size() >= GameSession.getInstance().totalRounds) {
            ArrayList<Scorecard> scoreCardList = new ArrayList<>();
            scoreCardList.addAll(GameConfig.scoreBoard);
            GameConfig.scoreBoard.clear();
            for (int r = 0; r < GameSession.getInstance().totalRounds; r++) {
                GameConfig.scoreBoard.add(scoreCardList.get(r));
            }
        }
        ((TextView) findViewById(ViewIds.roundText)).setText((GameConfig.scoreBoard.size() + 1) + "/" + GameSession.getInstance().totalRounds);
        // Sums are added onto the current field values, which start at zero, so they reflect every
        // score card kept above.
        for (int j = 0; j < GameConfig.scoreBoard.size(); j++) {
            totalScores[0] += ((Scorecard) GameConfig.scoreBoard.get(j)).getWinHand(0);
            pileWidths[0] += ((Scorecard) GameConfig.scoreBoard.get(j)).getTargetHand(0);
            cumulativeDeltas[0] += ((Scorecard) GameConfig.scoreBoard.get(j)).getDiffInHand(0);

            totalScores[1] += ((Scorecard) GameConfig.scoreBoard.get(j)).getWinHand(1);
            pileWidths[1] += ((Scorecard) GameConfig.scoreBoard.get(j)).getTargetHand(1);
            cumulativeDeltas[1] += ((Scorecard) GameConfig.scoreBoard.get(j)).getDiffInHand(1);

            totalScores[2] += ((Scorecard) GameConfig.scoreBoard.get(j)).getWinHand(2);
            pileWidths[2] += ((Scorecard) GameConfig.scoreBoard.get(j)).getTargetHand(2);
            cumulativeDeltas[2] += ((Scorecard) GameConfig.scoreBoard.get(j)).getDiffInHand(2);
        }
        GameConfig.totalWins[0] = totalScores[0];
        GameConfig.totalWins[1] = totalScores[1];
        GameConfig.totalWins[2] = totalScores[2];
        GameConfig.totalTargets[0] = pileWidths[0];
        GameConfig.totalTargets[1] = pileWidths[1];
        GameConfig.totalTargets[2] = pileWidths[2];
        GameConfig.totalDiffs[0] = cumulativeDeltas[0];
        GameConfig.totalDiffs[1] = cumulativeDeltas[1];
        GameConfig.totalDiffs[2] = cumulativeDeltas[2];
        ((TextView) findViewById(ViewIds.roundText)).setText((GameConfig.scoreBoard.size() + 1) + "/" + GameSession.getInstance().totalRounds);


    }

    private void animateCardSelection(boolean b) {
        // Ten slots are computed, so the chosen hand may hold at most ten cards.
        xPositions = getSlotPositions(5 * 2, true);
        yPositions = getSlotPositions(5 * 2, false);

        int checkPlayer;
        // true picks from the left seat (1), false from the right seat (2).
        if (b) {
            checkPlayer = 1;
        } else {
            checkPlayer = 2;
        }

        scoreText = (TextView) findViewById(ViewIds.selectCardText);
        scoreText.setVisibility(View.VISIBLE);
        scoreText.setText("Select Card From " + ((CardColumn) players.get(checkPlayer)).getName());

        int size = ((CardColumn) players.get(checkPlayer)).getCards().size();
        final int[] imgPos = new int[2];
        //select required Card ImageView from layout
        findViewById(ViewIds.cardPickTarget).getLocationInWindow(imgPos);
        // Shuffled in place, so the slot a card lands in does not follow the stored hand order.
        Collections.shuffle(((CardColumn) players.get(checkPlayer)).getCards());
        for (int m = 0; m < size; m++) {
            final int x = m;
            Card card = (Card) ((CardColumn) players.get(checkPlayer)).getCards().get(m);
            card.clearColorFilter();
            // Cards are shown face down with both listeners removed, so nothing can be picked
            // while they move.
            card.showBack();
            card.setOnClickListener(null);
            card.setOnTouchListener(null);
            card.setVisibility(View.VISIBLE);
            // Keyframes run slot, then target, then back to the slot over animDuration, after a
            // one-second delay.
            ObjectAnimator xpropX = ObjectAnimator.ofFloat(card, View.X, xPositions[m], imgPos[0], xPositions[m]);
            xpropX.setDuration(animDuration);
            xpropX.setStartDelay((long) 1000);
            xpropX.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clicks are enabled only once the move ends; the tag holds the card's slot
                    // index.
                    card.setOnClickListener(cardClickListener);
                    card.setTag(x);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            xpropX.start();
        }
    }
    private void scheduleTrickAnimation(final int seat0x, final int seat1x, final int diffInSeats) {
        // A diffInSeats of zero or less skips all pulls and goes straight to advanceDealer.
        if (diffInSeats > 0) {
            // seat0x takes priority over seat1x; when both are negative, the multi-pull branch
            // runs with negated scores.
            if (seat0x >= 0) {
                GameSettings.getInstance().multiPull = false;
                // Nothing is scheduled when delayedRunner is null, so no pull follows in that
                // case.
                if (delayedRunner != null)
                    delayedRunner.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // scores is read when the runnable runs, 100 ms later, not when it is
                            // scheduled.
                            animateCardFlight(true, false, scores[1], 0);
                        }
                    }, 100L);
            } else if (seat1x >= 0) {
                GameSettings.getInstance().multiPull = false;
                // While a second pull is still owed, one card is drawn first (150 ms). Otherwise
                // the round begins.
                if (GameSettings.getInstance().pullTwice && !GameSettings.getInstance().secondPullDone) {
                    if (delayedRunner != null)
                        delayedRunner.schedule(new Runnable() {
                            @Override
                            public void run() {
                                drawCardToColumn(true, scores[1]);
                            }
                        }, 150L);
                } else {
                    if (delayedRunner != null)
                        delayedRunner.schedule(new Runnable() {
                            @Override
                            public void run() {
                                beginRound(scores[1], true);
                            }
                        }, 100L);
                }
            } else {
                GameSettings.getInstance().multiPull = true;
                if (delayedRunner != null)
                    delayedRunner.schedule(new Runnable() {
                        @Override
                        public void run() {
                            animateCardFlight(true, false, -scores[2], -scores[0]);
                        }
                    }, 100L);
            }
        } else {
            advanceDealer();
        }
    }

    /**
     * Inserts at indexForCard's position so the bottom hand stays ordered without a full re-sort.
     * The card is not added to the layout here.
     */
    private void addBottomCard(String name) {

        Card card = createCard();
        card.setCard(name);
        card.setOnTouchListener(cardTouchListener);
        //sort cards

        int index = indexForCard(((CardColumn) players.get(0)).getCards(), card);
        ((CardColumn) players.get(0)).getCards().add(index, card);


    }

    private void finishRound() {
        animateTrick(500);
        DebugLog.log("cards==>bottom" + ((CardColumn) players.get(0)).getCards().toString());
        DebugLog.log("cards==>right" + ((CardColumn) players.get(2)).getCards().toString());
        DebugLog.log("cards==>left" + ((CardColumn) players.get(1)).getCards().toString());
        // Round state is reset before the next starting seat is chosen below.
        GameSettings.getInstance().resetRound();
        GameConfig.continueGame = false;
        Collections.sort(((CardColumn) players.get(0)).getCards());
        DebugLog.log("Left User Cards => " + ((CardColumn) players.get(1)).getCards().toString());
        DebugLog.log("Right User Cards => " + ((CardColumn) players.get(2)).getCards().toString());
        DebugLog.log("Bottom User Cards => " + ((CardColumn) players.get(0)).getCards().toString());
        // The first seat with a bid of 5, checked bottom, right, left, starts next. endTurn maps 0
        // to 2, 2 to 1 and 1 to 0. With no bid of 5, both turn values stay unchanged.
        if (((CardColumn) players.get(0)).target == 5) {
            GameSession.getInstance().currentTurn = 0;
            GameSession.getInstance().endTurn = 2;

        } else if (((CardColumn) players.get(2)).target == 5) {
            GameSession.getInstance().currentTurn = 2;
            GameSession.getInstance().endTurn = 1;
        } else if (((CardColumn) players.get(1)).target == 5) {
            GameSession.getInstance().currentTurn = 1;
            GameSession.getInstance().endTurn = 0;
        }
        // The phase is set before saving, so it is roundFinished while saveGameState runs.
        AppFonts.gamePhase = GamePhase.roundFinished;

        saveGameState();
        sendDelayedMessage(750);
        // completeSup is cleared only after saveGameState has run.
        completeSup = 0;
    }

    // Picks the follow-up step from the hand count and the score differences.
    private void resolveHand(int kCards, int nCards, int aCards) {
        // Its parameters come in the order (k, n, a), unlike handleTurnResult's (n, a, k). A count
        // of zero or less skips straight to the next dealer.
        if (nCards > 0) {
            if (aCards >= 0) {
                GameSettings.getInstance().pullFromBoth = false;
                // Starts a new round unless a draw is in progress; an unfinished draw is continued
                // instead.
                if (!GameSettings.getInstance().drawStarted || GameSettings.getInstance().drawDone) {

                    // Every step here is posted only when delayedRunner is set; if it is null the
                    // game flow stops at this point.
                    if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // scores[2] is read when the runnable runs, 100 ms later, not when it
                            // is posted.
                            beginRound(scores[2], false);
                        }
                    }, 100);
                } else {


                    if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawCardToColumn(false, scores[2]);
                        }
                    }, 150);
                }

            } else {
                if (kCards >= 0) {
                    GameSettings.getInstance().pullFromBoth = false;

                        if (delayedRunner != null)
                            delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animateCardFlight(false, true, scores[2], 0);
                                }
                            }, 100);

                } else {
                    // Only when both a and k are negative are cards pulled from both sides, with
                    // the two scores negated.
                    GameSettings.getInstance().pullFromBoth = true;
                    if (delayedRunner != null)
                        delayedRunner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animateCardFlight(false, true, -scores[1], -scores[0]);
                            }
                        }, 100);

                }

            }
        } else {
            advanceDealer();
        }

    }

    /**
     * Flies every card on the table to the winner's avatar, then updates the tally and decides
     * whether the trick or the whole round is over.
     */
    private void animateWinningHand(final int index) {
        Log.d("PlayingActivity___", "animationOfWinningHand: " + index);
        int coordinate[] = new int[2];
        players.get(index).getSeatView().getAvatar().getLocationInWindow(coordinate);

        for (int i : animatedViews.keySet()) {
            Card currentView = animatedViews.get(i);
            ObjectAnimator animX = ObjectAnimator.ofFloat(currentView, "X", coordinate[0]);
            ObjectAnimator animY = ObjectAnimator.ofFloat(currentView, "Y", coordinate[1]);
            ObjectAnimator rotate = ObjectAnimator.ofFloat(currentView, "rotation", 0f);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(animX, animY, rotate);
            animSetXY.setDuration(500);
            animSetXY.start();
        }
        // The 500 ms delay matches the flight duration, so cards are hidden only after they
        // arrive.
        if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i : animatedViews.keySet()) {
                    animatedViews.get(i).setVisibility(View.GONE);
                }
                animatedViews.clear();
                players.get(index).getSeatView().getScoreText()
                        .setText(String.valueOf(players.get(index).handsWon + "/" + players.get(index).target));
                // No cards left in any hand means the round is over. The phase is saved before the
                // follow-up step runs.
                if (players.get(0).getCards().size() + players.get(1).getCards().size()
                        + players.get(2).getCards().size() == 0) {
                    AppFonts.gamePhase = GamePhase.roundComplete;
                    saveGameState();
                } else {
                    AppFonts.gamePhase = GamePhase.trickComplete;
                    saveGameState();
                }
                if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When the hands are empty the round score is recorded first and the round
                        // is ended; otherwise the normal end-of-trick check runs.
                        if (players.get(0).getCards().size() + players.get(1).getCards().size()
                                + players.get(2).getCards().size() == 0)
                            recordRoundScore();
                        if (players.get(0).getCards().size() + players.get(1).getCards().size()
                                + players.get(2).getCards().size() != 0)
                            checkRoundEnd();
                        else {
                            onRoundEnd();
                        }
                    }
                }, 200);
            }
        }, 500);

    }

    private void scheduleNextStep() {
        if (GameConfig.continueGame) {
            scheduleStartMessage();
        } else {
            if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRound();
                }
            }, 500);
        }
    }

    /**
     * Parameter order here is (n, a, k).
     */
    private void handleTurnResult(int nCards, int aCards, int kCards) {

        if (nCards > 0) {
            if (aCards >= 0) {
                GameSettings.getInstance().firstTakeCount = nCards;
                // If a take is already under way, its give-card prompt is reopened with the saved
                // index. An index of -1 posts nothing.
                if (GameSettings.getInstance().firstTakeStarted && !GameSettings.getInstance().firstTakeDone)
                {
                    if (GameSettings.getInstance().firstTakeIndex != -1)
                    {
                        if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGiveCardPrompt(GameSettings.getInstance().firstTakeIndex, true);
                            }
                        }, 100);
                    }
                } else {
                    if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prepareCardSelection(1);
                        }
                    }, 100);

                }
            } else {
                if (kCards >= 0) {
                    GameSettings.getInstance().secondTakeCount = nCards;
                    if (GameSettings.getInstance().secondTakeStarted && !GameSettings.getInstance().secondTakeDone)
                    {
                        if (GameSettings.getInstance().secondTakeIndex != -1) {
                            if (delayedRunner != null)
                                delayedRunner.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showGiveCardPrompt(GameSettings.getInstance().secondTakeIndex, false);
                                    }
                                }, 100);
                        }
                    } else {

                        if (delayedRunner != null)
                            delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prepareCardSelection(2);
                                }
                            }, 100);                    }
                } else {

                    // Both deficits negative: take from seat 1 first, then seat 2.
                    // collectCardsToHand reads takeFromBoth to chain to the second selection.
                    GameSettings.getInstance().takeFromBoth = true;
                    GameSettings.getInstance().secondTakeCount = -scores[2];
                    GameSettings.getInstance().firstTakeCount = -scores[1];
                    if (GameSettings.getInstance().firstTakeStarted && !GameSettings.getInstance().firstTakeDone)
                    {
                        if (GameSettings.getInstance().firstTakeIndex != -1)
                        {
                            if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showGiveCardPrompt(GameSettings.getInstance().firstTakeIndex, true);
                                }
                            }, 100);

                        }
                    } else {

                        if (delayedRunner != null)
                            delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prepareCardSelection(1);
                                }
                            }, 100);                   }

                }

            }
        } else {
            advanceDealer();
        }

    }

    /**
     * Moves the card at index from seat 1 or seat 2 into seat 0's hand. index must be valid for
     * that seat's list.
     */
    private void transferCardToPlayer(int index, boolean fromFirst) {
        int player;
        if (fromFirst)
            player = 1;
        else
            player = 2;
        Card selectedCard = players.get(player).getCards().remove(index);
        // The card goes in at the position indexForCard gives, not at the end.
        int position = indexForCard(players.get(0).getCards(), selectedCard);
        players.get(0).getCards().add(position, selectedCard);
        scoreText.setText("Give A Card to " + players.get(player).getName());
        if (fromFirst) {
            // The saved index and flags let handleTurnResult reopen the give-card prompt for a
            // take that has started but not finished.
            GameSettings.getInstance().firstTakeIndex = index;
            GameSettings.getInstance().firstTakeStarted = true;
            GameSettings.getInstance().firstTakeDone = false;
        } else {
            GameSettings.getInstance().secondTakeIndex = index;
            GameSettings.getInstance().secondTakeStarted = true;
            GameSettings.getInstance().secondTakeDone = false;
        }
        awaitingSelection = true;
        animateTrick(500);

    }

    private void startCountdown(long milliseconds) {
        // Cancels any earlier timer so that two timers never write to cardCountText.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long l) {
                // Example: 125000 ms left shows "02:05". Minutes wrap every hour, so 3660000 ms
                // shows "01:00".
                int minutes = (int) ((l / (1000 * 60)) % 60);
                int seconds = (int) (((l / 1000) % 60));
                cardCountText.setText(String.format("%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                deckImage.setClickable(true);
                deckImage.setBackgroundResource(DrawableIds.coinCollectReady);
                deckImage.startAnimation(collectAnimation);
                // rewardLevel must be a valid index into coinRewards.
                cardCountText.setText("Collect " + GameConfig.coinRewards[GameConfig.stage] + " Coins.");
                SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.coinSound);


            }
        }.start();
    }

    /**
     * Sends the chosen seat's cards back to its avatar one after another, then continues the flow.
     */
    private void collectCardsToHand() {
        int player;
        if (GameSettings.getInstance().selectingFromFirst) {
            player = 1;
        } else {
            player = 2;
        }

        int cardCount = players.get(player).getCards().size();
        int coordinate[] = new int[2];
        players.get(player).getSeatView().getAvatar().getLocationInWindow(coordinate);
        for (int i = 0; i < cardCount; i++) {
            final Card card = players.get(player).getCards().get(i);

            ObjectAnimator animX = ObjectAnimator.ofFloat(card, "X", coordinate[0]);
            ObjectAnimator animY = ObjectAnimator.ofFloat(card, "Y", coordinate[1]);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, "scaleX", CardLayout.stackScale);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, "scaleY", CardLayout.stackScale);
            // Listeners are removed so a card cannot be tapped while it is moving.
            card.setOnTouchListener(null);
            card.setOnClickListener(null);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(animX, animY, scaleX, scaleY);
            // Staggered by 100 ms with a 100 ms flight, so card i lands at (i + 1) * 100 ms.
            animSetXY.setStartDelay(i * 100);
            animSetXY.setDuration(100);
            final int forCard = i;
            animSetXY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    card.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    card.setVisibility(View.GONE);
                    // Only the last card's end moves the flow on. With zero cards no animation
                    // runs and nothing follows.
                    if (forCard == cardCount - 1) {
                        if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (GameSettings.getInstance().takeFromBoth) {
                                    // Cleared before selecting from seat 2, so the second pass
                                    // ends by advancing the dealer instead of looping.
                                    GameSettings.getInstance().takeFromBoth = false;
                                    prepareCardSelection(2);

                                } else {
                                    findViewById(ViewIds.selectionOverlay).setVisibility(View.INVISIBLE);
                                    advanceDealer();

                                }
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animSetXY.start();
        }

    }

    private void initAnimations() {
        // nextInt(30) returns 0 to 29, so each value is 21 to 50 times the speed factor. Example:
        // a factor of 10 gives 210 to 500.
        rightCoins = (50 - new Random().nextInt(30)) * GamePreferences.getSpeedFactor();
        leftCoins = (50 - new Random().nextInt(30)) * GamePreferences.getSpeedFactor();
        collectAnimation = AnimationUtils.loadAnimation(this, AttrIds.collectPulse);
        animation = AnimationUtils.loadAnimation(this, AttrIds.winnerGlow);
        // The reward countdown runs unless exactly one life is left. The delay is in seconds and
        // is converted to ms.
        if (GameSession.getInstance().totalRounds != 1)
            startCountdown(GameConfig.countdownSeconds[0] * 1000);
    }

    private void highlightHand(final int index) {

        // Started on a new Handler rather than delayedRunner. The cleanup below still depends on
        // delayedRunner; if that is null, the glow, badge and particles are never removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ParticleSystem particleSystem = ParticleBuilder.create((FrameLayout) findViewById(ViewIds.celebrationFrame), 30).start();
                players.get(index).getSeatView().getGlow().setVisibility(View.VISIBLE);
                players.get(index).getSeatView().getGlow().setScaleX(1.5f);
                players.get(index).getSeatView().getGlow().setScaleY(1.5f);
                players.get(index).getSeatView().getGlow().startAnimation(animation);
                players.get(index).getSeatView().getWinBadge().setVisibility(View.VISIBLE);
                if (index == 0)
                    findViewById(ViewIds.userWinBadge).setVisibility(View.VISIBLE);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // Six reverse repeats make 7 runs of 500 ms, a 3500 ms pulse to 1.2x and back
                // about the centre. The cleanup at 3000 ms does not clear it.
                scaleAnimation.setRepeatCount(6);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setDuration(500);

                players.get(index).getSeatView().getAvatar().startAnimation(scaleAnimation);

                if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        particleSystem.stop();
                        players.get(index).getSeatView().getWinBadge().setVisibility(View.GONE);
                        players.get(index).getSeatView().getGlow().clearAnimation();
                        players.get(index).getSeatView().getGlow().setVisibility(View.GONE);
                        // Hidden for every seat, though it is shown only for seat 0.
                        findViewById(ViewIds.userWinBadge).setVisibility(View.GONE);

                    }
                }, 3000);
            }
        }, 100);


    }


    private void prepareCardSelection(final int player) {
        // Only 10 slots are computed; a seat holding more than 10 cards would index past the
        // arrays.
        xPositions = getSlotPositions(10, true);
        yPositions = getSlotPositions(10, false);
        if (player == 1)
            GameSettings.getInstance().selectingFromFirst = true;
        else
            GameSettings.getInstance().selectingFromFirst = false;
        findViewById(ViewIds.selectionOverlay).setVisibility(View.VISIBLE);
        scoreText = findViewById(ViewIds.messageText);
        scoreText.setVisibility(View.VISIBLE);
        scoreText.setText("Select Card From " + players.get(player).getName());
        int coordinates[] = new int[2];
        players.get(player).getSeatView().getAvatar().getLocationInWindow(coordinates);
        // Shuffled so a card's position does not reveal which card it is.
        Collections.shuffle(players.get(player).getCards());
        final int count = players.get(player).getCards().size();
        int cardSize[] = CardLayout.getCardSize();
        for (int i = 0; i < count; i++) {
            Card card = players.get(player).getCards().get(i);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardSize[0], cardSize[1]);
            // A card that has no parent is added to the container; one already attached keeps its
            // parent and only gets the new size.
            if (card.getParent() == null)
                ((FrameLayout) findViewById(ViewIds.cardContainer)).addView(card, params);
            else
                card.setLayoutParams(params);
            card.setScaleX(CardLayout.spreadScale);
            card.setScaleY(CardLayout.spreadScale);
            card.clearColorFilter();
            card.showBack();
            card.setOnTouchListener(null);
            card.setOnClickListener(null);
            card.setVisibility(View.VISIBLE);
            // Cards start at the seat's avatar and fan out to the slots face down.
            card.setX(coordinates[0]);
            card.setY(coordinates[1]);
            ObjectAnimator animX = ObjectAnimator.ofFloat(card, "X", xPositions[i]);
            ObjectAnimator animY = ObjectAnimator.ofFloat(card, "Y", yPositions[i]);
            ObjectAnimator rotate = ObjectAnimator.ofFloat(card, "rotation", 0f);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(animX, animY, rotate);
            animSetXY.setStartDelay(i * 100);
            animSetXY.setDuration(100);
            // The listener is attached only to the last card, so cards stay untappable until all
            // have landed. With zero cards none become tappable.
            if (i == count - 1)
                animSetXY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        // Cards become selectable once the last one has landed.
                        for (int i = 0; i < count; i++) {
                            players.get(player).getCards().get(i).setOnClickListener(cardClickListener);
                            // The tag is the card's position in the shuffled list.
                            players.get(player).getCards().get(i).setTag(i);

                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

            animSetXY.start();
        }
    }

    /**
     * Any exception while dealing is printed and not passed to the caller. A count of zero or less
     * advances the dealer.
     */
    final void beginRound(int nCards, boolean fromUser) {
        try {
            if (nCards > 0) {
                dealCardToSeat(fromUser, nCards);
            } else {
                advanceDealer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveGameState() {
        // With no delayed runner, nothing is saved and the saved-game flag is left as it was.
        if (delayedRunner != null) {
            delayedRunner.postTask(new Runnable() {
                @Override
                public void run() {
                    Thread saveThread = new Thread() {
                        public void run() {
                            super.run();
                            // Only a game in progress is saved; in IDLE or GAME_OVER the
                            // saved-game flag is cleared instead.
                            if (!(AppFonts.gamePhase == GamePhase.IDLE) && !(AppFonts.gamePhase == GamePhase.GAME_OVER)) {
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("GamePhase", AppFonts.gamePhase);
                                    obj.put("CurrentTurn", GameSession.getInstance().currentTurn);
                                    obj.put("EndTurn", GameSession.getInstance().endTurn);


                                    // A boot amount of zero or less is saved as 100.
                                    if (GameSession.getInstance().bootAmount > 0L) {
                                        obj.put("bootAmount", GameSession.getInstance().bootAmount);
                                    } else {
                                        obj.put("bootAmount", 100);
                                    }
                                    // Stores one more than the number of finished rounds; with 2
                                    // rounds finished this writes 3.
                                    obj.put("CurrentRound", GameConfig.scoreBoard.size() + 1);

                                    obj.put("TotalRound", GameSession.getInstance().totalRounds);
                                    obj.put("RightRandomNumber", rightRandomNumber);
                                    obj.put("LeftRandomNumber", leftRandomNumber);
                                    obj.put("RightCoins", rightCoins);
                                    obj.put("LeftCoins", leftCoins);

                                    // Without a chosen trump a fixed "a" is written, and
                                    // TrumpSelected is saved alongside so a reader knows to ignore
                                    // it.
                                    if (trumpSelected) {
                                        obj.put("Trump", GameSession.getInstance().trumpSuit);
                                    } else {
                                        obj.put("Trump", "a");
                                    }

                                    obj.put("TrumpSelected", trumpSelected);
                                    obj.put("CompleteSup", completeSup);
                                    obj.put("isGamePlayed", GameConfig.continueGame);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Played cards ─────────────────────────
                                JSONArray playedCard = new JSONArray();
                                int playedSize = playedCards.size();
                                for (int i = 0; i < playedSize; i++) playedCard.put(playedCards.get(i).toString());
                                try {
                                    obj.put(AppFonts.KEY_PLAYED, playedCard);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Discard pile ──────────────────────────
                                JSONArray discardCard = new JSONArray();
                                int discardSize = discardPile.size();
                                for (int i = 0; i < discardSize; i++) discardCard.put(discardPile.get(i).toString());
                                try {
                                    obj.put(AppFonts.KEY_DISCARD, discardCard);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Bottom hand ───────────────────────────
                                JSONArray bottomCard = new JSONArray();
                                int bottomCardSize = bottomHandCards.size();
                                for (int i = 0; i < bottomCardSize; i++) bottomCard.put(bottomHandCards.get(i).toString());
                                try {
                                    obj.put(AppFonts.KEY_BOTTOM, bottomCard);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Cards on the table, by seat ───────────
                                JSONArray animationLayer = new JSONArray();
                                // The map keeps insertion order, so seats are written in the order
                                // their cards landed.
                                for (int key : animatedViews.keySet()) {
                                    JSONObject animObj = new JSONObject();
                                    try {
                                        animObj.put("si", key);
                                        animObj.put("rank", animatedViews.get(key).getRank());
                                        animObj.put("suit", animatedViews.get(key).getSuit());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    animationLayer.put(animObj);
                                }
                                try {
                                    obj.put(AppFonts.KEY_ANIMATED, animationLayer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // ── Tricks store ──────────────────────────
                                JSONObject tricksObj = new JSONObject();
                                JSONArray trickArray = new JSONArray();
                                // One failure here abandons the remaining tricks and leaves
                                // TrickList unset, yet an empty "Tricks" object is still stored.
                                try {
                                    for (int i = 0; i < tricks.size(); i++) {
                                        JSONObject currentTrick = new JSONObject();
                                        currentTrick.put("winnerSeat", tricks.get(i).getTricks());

                                        JSONArray remainingHands = new JSONArray();
                                        JSONObject actualTrick = new JSONObject();
                                        // "key" is the trick's position in the list; each trick
                                        // holds a single entry under "tricks".
                                        actualTrick.put("key", i);
                                        actualTrick.put("seatindex", tricks.get(i).getPoints());

                                        JSONArray remainingCards = new JSONArray();
                                        // Only positions 0, 1 and 2 are written, in the map's key
                                        // order rather than the order of the checks; any other key
                                        // is dropped.
                                        for (Integer key : ((Map<Integer, Card>) tricks.get(i).getCardsByPosition()).keySet()) {
                                            if (key == 0) {
                                                remainingCards.put(tricks.get(i).getCardsByPosition().get(key).toString());
                                            } else if (key == 2) {
                                                remainingCards.put(tricks.get(i).getCardsByPosition().get(key).toString());
                                            } else if (key == 1) {
                                                remainingCards.put(tricks.get(i).getCardsByPosition().get(key).toString());
                                            }
                                        }
                                        actualTrick.put("Cards", remainingCards);

                                        remainingHands.put(actualTrick);
                                        currentTrick.put("tricks", remainingHands);
                                        trickArray.put(currentTrick);
                                    }
                                    tricksObj.put("TrickList", trickArray);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    obj.put("Tricks", tricksObj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Per-seat player hands ─────────────────
                                JSONArray allPlayers = new JSONArray();
                                // Assumes exactly three seats; fewer entries in players throws
                                // here and ends the save.
                                for (int si = 0; si < 3; si++) {
                                    allPlayers.put(seatCardsToJson(si));
                                }
                                try {
                                    obj.put(AppFonts.KEY_SEAT_CARDS, allPlayers);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Player column values ──────────────────
                                JSONArray playerArray = new JSONArray();
                                // Two values per seat, first then second, for seats 0 to 2: six
                                // numbers in all.
                                int[] playerData = {
                                        players.get(0).target, players.get(0).handsWon,
                                        players.get(1).target, players.get(1).handsWon,
                                        players.get(2).target, players.get(2).handsWon
                                };
                                for (int i = 0; i < playerData.length; i++) playerArray.put(playerData[i]);
                                try {
                                    obj.put(AppFonts.KEY_COLUMNS, playerArray);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Persist the finished rounds under the "scoreBoard" key
                                GamePreferences.putList(GameConfig.scoreBoard, "scoreBoard");

                                // Save scores array
                                int[] scoresArr = {scores[0], scores[1], scores[2]};
                                JSONArray scoresJson = new JSONArray();
                                for (int s : scoresArr) scoresJson.put(s);
                                try {
                                    obj.put(AppFonts.KEY_SCORES, scoresJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Save game settings (6 ints)
                                int[] settingsArr = {
                                        GameSettings.getInstance().scoreP, GameSettings.getInstance().scoreQ,
                                        GameSettings.getInstance().scoreR, GameSettings.getInstance().scoreU,
                                        GameSettings.getInstance().scoreS, GameSettings.getInstance().scoreT
                                };
                                JSONArray settingsJson = new JSONArray();
                                for (int s : settingsArr) settingsJson.put(s);
                                try {
                                    obj.put(AppFonts.KEY_SETTINGS, settingsJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Save game settings flags (8 booleans)
                                boolean[] flagsArr = {
                                        GameSettings.getInstance().firstTakeStarted, GameSettings.getInstance().firstTakeDone, GameSettings.getInstance().secondTakeStarted, GameSettings.getInstance().secondTakeDone, GameSettings.getInstance().drawStarted, GameSettings.getInstance().drawDone,
                                        GameSettings.getInstance().pullTwice, GameSettings.getInstance().secondPullDone
                                };
                                JSONArray flagsJson = new JSONArray();
                                for (boolean f : flagsArr) flagsJson.put(f);
                                try {
                                    obj.put(AppFonts.KEY_FLAGS, flagsJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Save game settings index values (2 ints)
                                int[] idxArr = {GameSettings.getInstance().firstTakeIndex,
                                        GameSettings.getInstance().secondTakeIndex};
                                JSONArray idxJson = new JSONArray();
                                for (int idx : idxArr) idxJson.put(idx);
                                try {
                                    obj.put(AppFonts.KEY_INDEXES, idxJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                GameDataStore instance = new GameDataStore();
                                instance.saveGame(getApplicationContext(), obj, false);
                            } else {
                                GamePreferences.setSavedGame(false);
                            }
                        }
                    };
                    // Runs synchronously on the calling thread
                    saveThread.run();
                    try {
                        saveThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Moves one random card out of seat 0's column to seat 1 or seat 2 over 750 ms; the landing
     * listener takes over when it arrives, with nextDealSeat passed through.
     */
    private void dealCardToSeat(boolean toSeatOne, int nextDealSeat) {
        // Random card from the deck column

        int cardIndex = new Random().nextInt(players.get(0).cards().size());
        int seatIndex = toSeatOne ? 1 : 2;

        // Target seat location
        int[] srcLoc_2 = new int[2];
        // Window coordinates are assigned directly to View.X and View.Y, so the card lands on the
        // slot only if its parent sits at the window's origin.
        players.get(seatIndex).slot().view().getLocationInWindow(srcLoc_2);

        // The card leaves the column before it moves, so a second deal cannot pick it again.
        Card currentCard = players.get(0).cards().remove(cardIndex);

        ObjectAnimator card_x = ObjectAnimator.ofFloat(currentCard, View.X, srcLoc_2[0]);
        ObjectAnimator card_y = ObjectAnimator.ofFloat(currentCard, View.Y, srcLoc_2[1]);

        ObjectAnimator scale_x = ObjectAnimator.ofFloat(currentCard, View.SCALE_X, CardLayout.scaleStart);
        ObjectAnimator scale_y = ObjectAnimator.ofFloat(currentCard, View.SCALE_Y, CardLayout.scaleStart);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(currentCard, View.ROTATION, 0.0F);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(750);
        animatorSet.playTogether(scale_x, scale_y, card_x, card_y, rotation);
        animatorSet.addListener(new CardLandListener(this, currentCard, seatIndex, toSeatOne, nextDealSeat));
        animatorSet.start();
    }

    // ── Helpers for saveGameState ──────────────────────────────────────────

    private JSONArray seatCardsToJson(int seatIdx) {
        // Cards are written in hand order as their string form.
        JSONArray arr = new JSONArray();
        ArrayList<Card> cards = players.get(seatIdx).cards();
        for (int i = 0; i < cards.size(); i++) arr.put(cards.get(i).toString());
        return arr;
    }

    /**
     * Animates a thrown card from its seat to that seat's played-card spot, then either closes the
     * trick or passes the turn.
     */
    private void animateThrowCard(final int localSeatIndex, final Card thrownCard) {


        // A null card does nothing and leaves the turn unchanged.
        if (thrownCard == null) {
            return;
        }

        Log.d("PlayingActivity___", "cardAnimationOfThrowCard: -----------------------------------------------------------------");
        Log.d("PlayingActivity___", "cardAnimationOfThrowCard: thrownCard=> " + thrownCard.toString());
        Log.d("PlayingActivity___", "cardAnimationOfThrowCard: localSeatIndex=> " + localSeatIndex);
        Log.d("PlayingActivity___", "cardAnimationOfThrowCard: CardList=> " + players.get(localSeatIndex).cards().toString());

        int cardIndex = -1;
        for (int i = 0; i < players.get(localSeatIndex).cards().size(); i++) {
            Card card = players.get(localSeatIndex).cards().get(i);
            // Matches by rank and suit rather than identity, taking the first equal card in the
            // hand.
            if (card.getRank() == thrownCard.getRank() && card.getSuit().contentEquals(thrownCard.getSuit())) {
                cardIndex = i;
                break;
            }
        }

        // A card not in the hand leaves all state untouched and sends no message.
        if (cardIndex == -1) {
            Log.d("PlayingActivity___", "cardAnimationOfThrowCard: EMPTY CARD");
            return;
        }

        final Card targetCardImage = players.get(localSeatIndex).cards().get(cardIndex);
        targetCardImage.updateImage();

        Log.d("PlayingActivity___", "cardAnimationOfThrowCard: targetCardImage=> " + targetCardImage.toString());

        int[] size = CardLayout.size();
        final int cardWidth = size[0];
        final int cardHeight = size[1];

        // A card with no parent is attached to the card layer so it can be drawn and animated.
        if (targetCardImage.getParent() == null) {
            FrameLayout frameLayout = findViewById(ViewIds.cardLayer);
            frameLayout.addView(targetCardImage);
        }

        // Layout size is reset on every throw, whether or not the card was just attached.
        targetCardImage.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));

        ObjectAnimator xAnim, yAnim, rotationAnimation, scaleXAnim, scaleYAnim;
        // Seat 0 animates from the card's current position, scale and rotation; the other seats
        // start from their slot view with fixed start scale and rotation.
        if (localSeatIndex == 0) {
            scaleXAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_X,  CardLayout.scaleEnd);
            scaleYAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_Y,  CardLayout.scaleEnd);
            xAnim = ObjectAnimator.ofFloat(targetCardImage, View.X, findViewById(ViewIds.playedCardSeat0).getX());
            yAnim = ObjectAnimator.ofFloat(targetCardImage, View.Y, findViewById(ViewIds.playedCardSeat0).getY());
            rotationAnimation = ObjectAnimator.ofFloat(targetCardImage, View.ROTATION, targetCardImage.getRotation(),  CardLayout.rotationCenter);
        } else if (localSeatIndex == 2) {
            scaleXAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_X,  CardLayout.scaleStart, CardLayout.scaleEnd);
            scaleYAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_Y,  CardLayout.scaleStart, CardLayout.scaleEnd);
            xAnim = ObjectAnimator.ofFloat(targetCardImage, View.X, players.get(localSeatIndex).slot().view().getX(), findViewById(ViewIds.playedCardSeat2).getX());
            yAnim = ObjectAnimator.ofFloat(targetCardImage, View.Y, players.get(localSeatIndex).slot().view().getY(), findViewById(ViewIds.playedCardSeat2).getY());
            rotationAnimation = ObjectAnimator.ofFloat(targetCardImage, View.ROTATION,  CardLayout.rotationStartSeat2,  CardLayout.rotationEndSeat2);
        } else {
            scaleXAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_X,  CardLayout.scaleStart, CardLayout.scaleEnd);
            scaleYAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_Y,  CardLayout.scaleStart, CardLayout.scaleEnd);
            xAnim = ObjectAnimator.ofFloat(targetCardImage, View.X, players.get(localSeatIndex).slot().view().getX(), findViewById(ViewIds.playedCardSeat1).getX());
            yAnim = ObjectAnimator.ofFloat(targetCardImage, View.Y, players.get(localSeatIndex).slot().view().getY(), findViewById(ViewIds.playedCardSeat1).getY());
            rotationAnimation = ObjectAnimator.ofFloat(targetCardImage, View.ROTATION,  CardLayout.rotationStartSeat3,  CardLayout.rotationEndSeat3);
        }

        final int cardIndexFinal = cardIndex;
        AnimatorSet finalAnim = new AnimatorSet();
        finalAnim.playTogether(xAnim, yAnim, rotationAnimation, scaleXAnim, scaleYAnim);
        finalAnim.setDuration(500L);
        finalAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                SoundPlayer.get(PlayingActivity.this).play(SoundPlayer.CARD_SOUND);
                // Shown, fully opaque, untinted and without a touch listener, so it no longer
                // reacts to touch while flying; bringToFront draws it over the other cards.
                targetCardImage.setVisibility(View.VISIBLE);
                targetCardImage.setAlpha(1f);
                targetCardImage.clearColorFilter();
                targetCardImage.setOnTouchListener(null);
                targetCardImage.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Keyed by seat, so a second card from the same seat replaces the first and the
                // count does not grow toward three.
                animatedViews.put(localSeatIndex, targetCardImage);
                // Removes by the index found before the animation started, so the hand must not
                // change during the 500 ms flight or a different card is removed.
                players.get(localSeatIndex).cards().remove(cardIndexFinal);

                // Only seat 0's throw starts animateTrick with 500.
                if (localSeatIndex == 0) {
                    animateTrick(500);
                }

                // Three cards on the table close the trick: the best card is chosen and marked,
                // the phase moves to TRICK_COMPLETE and the state is saved without passing the
                // turn on.
                if (animatedViews.size() == 3) {
                    int selectedIndex = pickBestCard();

                    selectCardAt(selectedIndex);

                    AppFonts.gamePhase = GamePhase.TRICK_COMPLETE;

                    saveGameState();
                } else {
                    // The turn is advanced before saving so a restored game resumes with the next
                    // seat.
                    GameSession.getInstance().currentTurn = nextIndex(localSeatIndex);
                    // The save is queued before the next seat is messaged, so it already holds the
                    // advanced turn.
                    saveGameState();

                    JSONObject responseJSON = new JSONObject();
                    try {
                        responseJSON.put("si", GameSession.getInstance().currentTurn);
                        Message msg = new Message();
                        msg.obj = responseJSON;
                        msg.what = 1;
                        // Message 1 carries the next seat under "si" for the shared handler to act
                        // on.
                        GameConfig.playingHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        finalAnim.start();
    }




    private void selectTrump(int n) {//lets the player or a computer seat choose the trump
        Log.d("PlayingActivity___", "SelectTrumpCards() called with: seatIndex = [" + n + "]");
        // Seats other than 0 pick automatically from their own hand. Seat 0 gets the four-button
        // dialog below.
        if(n!=0) {
            //choose by high cards first, then by suit count
            int countK;
            int countL;
            int countF;
            int countC;

            int handK;
            int handL;
            int handF;
            int handC;

            ArrayList hand;
            // Any seat other than 2, including an out-of-range n, reads seat 1's hand, but the
            // status text further down uses players.get(n).
            if(n==2)
                hand = ((CardColumn) players.get(2)).getCards();
            else
                hand = ((CardColumn) players.get(1)).getCards();

            countK = 0;
            countL = 0;
            countF = 0;
            countC = 0;

            handK = 0;
            handL = 0;
            handF = 0;
            handC = 0;

            for (int i = 0; i < hand.size(); i++) {
                if (((Card) (hand.get(i))).getSuit().contentEquals("k")) {
                    if (((Card) (hand.get(i))).getRank() >= 11)
                        handK++;
                    countK++;
                } else if (((Card) (hand.get(i))).getSuit().contentEquals("l")) {
                    if (((Card) (hand.get(i))).getRank() >= 11)
                        handL++;
                    countL++;
                } else if (((Card) (hand.get(i))).getSuit().contentEquals("f")) {
                    if (((Card) (hand.get(i))).getRank() >= 11)
                        handF++;
                    countF++;
                } else if (((Card) (hand.get(i))).getSuit().contentEquals("c")) {
                    if (((Card) (hand.get(i))).getRank() >= 11)
                        handC++;
                    countC++;
                }
            }

            String choice = "";//k,l,f or c

            // The suit with the most cards of rank 11 or higher wins. A tie with k goes to k, then
            // l beats f and c, and f beats c. For example, high counts k=1, l=2, f=2, c=0 choose
            // l.
            if (handK < handL || handK < handF || handK < handC) {
                if (handL > handK && handL >= handF && handL >= handC)
                    choice = "l";
                else if (handF > handK && handF > handL && handF >= handC)
                    choice = "f";
                else if (handC > handK && handC > handF && handC > handL)
                    choice = "c";
                else if (countK >= countL && countK >= countF && countK >= countC)
                    choice = "k";
                else if (countL > countK && countL >= countF && countL >= countC)
                    choice = "l";
                else if (countF > countK && countF > countL && countF >= countC)
                    choice = "f";
                else
                    choice = "c";
            } else
                choice = "k";

            if (choice == "k") {
                centerTrumpImage.setImageResource(DrawableIds.trumpK);
                cardSlot.setImageResource(DrawableIds.trumpK);
                // The chosen suit letter is stored in GameSession's trumpSuit. The dialog buttons
                // and onCancel below read and write the same field.
                GameSession.getInstance().trumpSuit = "k";
            } else if (choice == "l") {
                centerTrumpImage.setImageResource(DrawableIds.trumpL);
                cardSlot.setImageResource(DrawableIds.trumpL);
                GameSession.getInstance().trumpSuit = "l";
            } else if (choice == "f") {
                cardSlot.setImageResource(DrawableIds.trumpF);
                centerTrumpImage.setImageResource(DrawableIds.trumpF);
                GameSession.getInstance().trumpSuit = "f";
            } else if (choice == "c") {
                cardSlot.setImageResource(DrawableIds.trumpC);
                centerTrumpImage.setImageResource(DrawableIds.trumpC);
                GameSession.getInstance().trumpSuit = "c";
            }
            trumpSelected = true;//trump has been selected
            // The phase is set and the state saved before the 2-second pause, so a save taken
            // during the pause already records the trump.
            AppFonts.gamePhase = GamePhase.TRUMP_SELECTED;
            saveGameState();
            cardSlot.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.VISIBLE);
            messageText.bringToFront();
            ((CardColumn) players.get(n)).getSeat().getStatusView().setVisibility(View.VISIBLE);
            ((CardColumn) players.get(n)).getSeat().getStatusView().setText("Thinking...");
            messageText.setText(((CardColumn) players.get(n)).getName() + " is selecting Trump");
            // The pause goes through delayedRunner so setSchedulersPaused can hold it. When
            // delayedRunner is null, the message stays up and animateCardFlight is not called from
            // here.
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageText.setVisibility(View.INVISIBLE);
                        ((CardColumn) (players.get(n))).getSeat().getStatusView().setVisibility(View.INVISIBLE);
                        animateCardFlight();
                    }
                }, 2000);
        }
        else {
            SoundPlayer.getInstance(this).play(SoundPlayer.popupSound);
            dialogOpen = true;
            //make a dialog for selecting trump
            final Dialog dialog = new Dialog(PlayingActivity.this, StyleIds.dialogTheme);
            dialog.requestWindowFeature(1);//no title
            dialog.setContentView(LayoutIds.trumpDialog);
            // Back and outside touches cannot close the dialog, so onCancel runs only when a
            // button calls cancel() after storing a suit.
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;

            //DIALOG SIZE
            int trumpScreenHeight = scaleByWidth(135);
            View trumpScreen = dialog.findViewById(ViewIds.trumpDialogFrame);
            FrameLayout.LayoutParams trumpScreenParams = (FrameLayout.LayoutParams) trumpScreen.getLayoutParams();
            // The frame keeps a 355:135 ratio. For example, a height of 270 gives a width of 710
            // and a top margin of 90.
            trumpScreenParams.width = trumpScreenHeight * 355 / 135;
            trumpScreenParams.height = trumpScreenHeight;
            trumpScreenParams.topMargin = trumpScreenHeight * 45 / 135;
            //DIALOG TEXT
            TextView selectText = dialog.findViewById(ViewIds.trumpDialogText);
            selectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(15));
            selectText.setTypeface(AppFonts.typeface);
            FrameLayout.LayoutParams selectTextParams = (FrameLayout.LayoutParams) selectText.getLayoutParams();
            selectTextParams.gravity = Gravity.CENTER_HORIZONTAL;
            selectTextParams.topMargin = scaleByWidth(12);
            //DIALOG BUTTONS
            int trumpButtonWidth = scaleByWidth(80);
            final Button kButton = dialog.findViewById(ViewIds.trumpButtonK);
            FrameLayout.LayoutParams kButtonParams = (FrameLayout.LayoutParams) kButton.getLayoutParams();
            kButtonParams.height = trumpButtonWidth;
            kButtonParams.width = trumpButtonWidth;
            // Buttons sit 85 units apart (80 wide plus a 5 gap) at 10, 95, 180 and 265, measured
            // in 80ths of the button width. For example, a width of 160 gives left margins of 20,
            // 190, 360 and 530 and a top margin of 30.
            kButtonParams.leftMargin = trumpButtonWidth * 10 / 80;
            kButtonParams.topMargin = trumpButtonWidth * 15 / 80;
            final Button dButton = dialog.findViewById(ViewIds.trumpButtonL);
            FrameLayout.LayoutParams dButtonParams = (FrameLayout.LayoutParams) dButton.getLayoutParams();
            dButtonParams.height = trumpButtonWidth;
            dButtonParams.width = trumpButtonWidth;
            dButtonParams.leftMargin = trumpButtonWidth * 95 / 80;
            dButtonParams.topMargin = trumpButtonWidth * 15 / 80;
            final Button cButton = dialog.findViewById(ViewIds.trumpButtonF);
            FrameLayout.LayoutParams cButtonParams = (FrameLayout.LayoutParams) cButton.getLayoutParams();
            cButtonParams.height = trumpButtonWidth;
            cButtonParams.width = trumpButtonWidth;
            cButtonParams.leftMargin = trumpButtonWidth * 180 / 80;
            cButtonParams.topMargin = trumpButtonWidth * 15 / 80;
            final Button pButton = dialog.findViewById(ViewIds.trumpButtonC);
            FrameLayout.LayoutParams pButtonParams = (FrameLayout.LayoutParams) pButton.getLayoutParams();
            pButtonParams.height = trumpButtonWidth;
            pButtonParams.width = trumpButtonWidth;
            pButtonParams.leftMargin = trumpButtonWidth * 265 / 80;
            pButtonParams.topMargin = trumpButtonWidth * 15 / 80;

            //clear the trump images
            centerTrumpImage.setImageResource(0);
            cardSlot.setImageResource(0);

            centerTrumpImage.setVisibility(View.INVISIBLE);
            cardSlot.setVisibility(View.INVISIBLE);

            dialogs.add(dialog);
            kButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    GameSession.getInstance().trumpSuit = "k";
                    dialog.cancel();
                }
            });
            dButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    GameSession.getInstance().trumpSuit = "l";
                    dialog.cancel();
                }
            });
            cButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    GameSession.getInstance().trumpSuit = "f";
                    dialog.cancel();
                }
            });
            pButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    GameSession.getInstance().trumpSuit = "c";
                    dialog.cancel();
                }
            });
            // Every button closes through cancel(), so this is the one place the human choice is
            // applied. It repeats the computer branch: images, trumpSelected, phase, save, then
            // the card flight.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    SoundPlayer.getInstance(AppFonts.appContext).play(SoundPlayer.popupSound);
                    if (GameSession.getInstance().trumpSuit.contentEquals("k")) {
                        centerTrumpImage.setImageResource(DrawableIds.trumpK);
                        cardSlot.setImageResource(DrawableIds.trumpK);
                    } else if (GameSession.getInstance().trumpSuit.contentEquals("l")) {
                        centerTrumpImage.setImageResource(DrawableIds.trumpL);
                        cardSlot.setImageResource(DrawableIds.trumpL);
                    } else if (GameSession.getInstance().trumpSuit.contentEquals("f")) {
                        centerTrumpImage.setImageResource(DrawableIds.trumpF);
                        cardSlot.setImageResource(DrawableIds.trumpF);
                    } else if (GameSession.getInstance().trumpSuit.contentEquals("c")) {
                        centerTrumpImage.setImageResource(DrawableIds.trumpC);
                        cardSlot.setImageResource(DrawableIds.trumpC);
                    }
                    trumpSelected = true;//user has selected trump
                    AppFonts.gamePhase = GamePhase.TRUMP_SELECTED;
                    saveGameState();
                    dialogOpen = false;
                    cardSlot.setVisibility(View.INVISIBLE);
                    animateCardFlight();
                }
            });
            // Showing a dialog for a finishing activity fails for lack of a valid window, so the
            // show is skipped. The dialog is still added to dialogs.
            if (!isFinishing() && !dialog.isShowing()) {
                // 8 is FLAG_NOT_FOCUSABLE. The window is shown unfocusable, given the activity's
                // system UI flags, and only then made focusable. Reordering these steps lets the
                // dialog bring the system bars back.
                dialog.getWindow().setFlags(8, 8);//used to not show the navigation bar
                dialog.show();
                //go back to full screen mode
                dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(8);
                overridePendingTransition(AnimIds.dialogEnter, 0);
            }
        }
    }




    private void dealCards() {//animates the dealing of cards
        awaitingSelection = false;
        final int[] loc = new int[2];
        float sf;
        final int[] size = CardLayout.computeCardSize();
        tricks.clear();
        findViewById(ViewIds.preDealPanel).setVisibility(View.GONE);

        cardPager.getAdapter().notifyDataSetChanged();

        ((CardColumn) (players.get(0))).getSeat().getScoreText().setText(String.format("%d/%d", ((CardColumn) (players.get(0))).handsWon, ((CardColumn) (players.get(0))).target));
        ((CardColumn) (players.get(2))).getSeat().getScoreText().setText(String.format("%d/%d", ((CardColumn) (players.get(2))).handsWon, ((CardColumn) (players.get(2))).target));
        ((CardColumn) (players.get(1))).getSeat().getScoreText().setText(String.format("%d/%d", ((CardColumn) (players.get(1))).handsWon, ((CardColumn) (players.get(1))).target));

        // The stack image is created once per round. The second deal removes it and sets it to
        // null at index 4, so the next round builds it again.
        if(backgroundImage==null) {
            backgroundImage = new ImageView(PlayingActivity.this);//add background image for cards
            backgroundImage.setImageResource(DrawableIds.cardStack);
            backgroundImage.setScaleX(CardLayout.scale);
            backgroundImage.setScaleY(CardLayout.scale);
            backgroundImage.setX(findViewById(ViewIds.deckAnchor).getX() - size[0] / 2);
            backgroundImage.setY(findViewById(ViewIds.deckAnchor).getY());
            ((FrameLayout) findViewById(ViewIds.gameLayout)).addView(backgroundImage, new FrameLayout.LayoutParams(size[0], size[1]));
        }

        // The deck is built only before trump is chosen. The second call, after trump, reuses the
        // cards already in bottomHandCards.
        if (trumpSelected == false) {//create the deck to be dealt here
            discardPile.clear();
            bottomHandCards.clear();

            ArrayList<String> shuffledDeck = new ArrayList<String>(Arrays.asList(CardLayout.deck));
            Collections.shuffle(shuffledDeck);
            for (int i = 0; i < shuffledDeck.size(); i++) {
                final Card card = new Card(PlayingActivity.this);
                card.setCard((shuffledDeck.get(i)));
                card.showBack();
                card.setScaleX(CardLayout.scale);
                card.setScaleY(CardLayout.scale);
                card.setX(findViewById(ViewIds.deckAnchor).getX() - size[0] / 2);
                card.setY(findViewById(ViewIds.deckAnchor).getY());
                card.setVisibility(View.INVISIBLE);
                if (card.getParent() == null) {

                    ((FrameLayout) findViewById(ViewIds.gameLayout)).addView(card);
                }
                // Integer division puts the extra card of an odd-sized deck in bottomHandCards.
                // The first deal reads indexes 0–14 of discardPile, so the deck must hold at least
                // 30 entries.
                if (i < shuffledDeck.size() / 2)
                    discardPile.add(card);
                else
                    bottomHandCards.add(card);
            }
            // Reverse order leaves index 0 on top. discardPile is raised last, so its cards sit
            // above the second half and its first card is the first to fly.
            for (int i = bottomHandCards.size() - 1; i >= 0; i--) {
                ((Card) (bottomHandCards.get(i))).bringToFront();
            }
            for (int i = discardPile.size() - 1; i >= 0; i--) {
                ((Card) (discardPile.get(i))).bringToFront();
            }
        } else {//cards already generated and stored in bottomHandCards
            // The cards are sent back to the deck anchor face down and at deck scale before the
            // second deal.
            for (int i = 0; i < bottomHandCards.size(); i++) {
                final Card card = (Card) (bottomHandCards.get(i));
                card.showBack();
                card.setScaleX(CardLayout.scale);
                card.setScaleY(CardLayout.scale);
                card.setX(findViewById(ViewIds.deckAnchor).getX() - size[0] / 2);
                card.setY(findViewById(ViewIds.deckAnchor).getY());
            }
        }//end of using cards in bottom hand

        if (trumpSelected == false) {//new round, give out new cards
            //give five cards to each seat
            for (int i = 0; i < 15; i++) {
                if (i < 5) {
                    ((Card) (discardPile.get(i))).setOnTouchListener(cardTouchListener);
                    ((CardColumn) (players.get(0))).getCards().add(((Card) (discardPile.get(i))));
                } else if (i < 10)
                    ((CardColumn) (players.get(2))).getCards().add(((Card) (discardPile.get(i))));
                else
                    ((CardColumn) (players.get(1))).getCards().add(((Card) (discardPile.get(i))));
            }
            // The phase is saved before the animations start, so the saved state already shows the
            // cards in the hands while they are still flying.
            AppFonts.gamePhase = GamePhase.DEALING;
            saveGameState();
            for (int i = 0; i < discardPile.size(); i++) {
                final Card card = (Card) (discardPile.get(i));
                card.showBack();
                backgroundImage.bringToFront();


                if (i < 5) {
                    ((CardColumn) (players.get(0))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.bottomScale;
                }
                else if (i < 10) {
                    ((CardColumn) (players.get(2))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.sideScale;
                }
                else {
                    ((CardColumn) (players.get(1))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.sideScale;
                }


                final float sf2 = sf;
                ObjectAnimator xAnimation = ObjectAnimator.ofFloat(card, View.X, loc[0]);
                ObjectAnimator yAnimation = ObjectAnimator.ofFloat(card, View.Y, loc[1]);
                ObjectAnimator sXAnimation = ObjectAnimator.ofFloat(card, View.SCALE_X, sf2);
                ObjectAnimator sYAnimation = ObjectAnimator.ofFloat(card, View.SCALE_Y, sf2);
                ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(card, View.ROTATION, 180);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(xAnimation, yAnimation, sXAnimation, sYAnimation, rotationAnimation);
                animSet.setDuration(200);
                // Each card flies for 200 ms and starts 200 ms after the previous one. Fifteen
                // cards take 3000 ms in all.
                final int delay = i * 200;
                animSet.setStartDelay(delay);

                // The deal sound uses a plain Handler, so setSchedulersPaused does not hold it
                // back.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.dealSound);
                    }
                }, delay);
                final int index = i;
                animSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {
                        card.showBack();
                        if (card.getParent() == null)
                            ((FrameLayout) findViewById(ViewIds.gameLayout)).addView(card, new FrameLayout.LayoutParams(size[0], size[1]));
                        card.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // The flying view is hidden on landing and its rotation reset, so it
                        // starts upright the next time it is shown.
                        card.setVisibility(View.GONE);
                        card.setRotation(0);
                        // Index 4 is the last card of seat 0's five.
                        if (index == 4)
                            animateTrick(500);

                        // This is compared against the list's size when the animation ends, so
                        // changing discardPile during the deal moves the trigger.
                        if (index == discardPile.size() - 1) {
                            for (int y = 0; y < players.size(); y++) {
                                // The first seat whose target is 5 is stored as currentTurn. If none
                                // matches, currentTurn keeps its old value.
                                if (((CardColumn) players.get(y)).target == 5) {
                                    GameSession.getInstance().currentTurn = y;
                                    break;
                                }
                            }
                            startFirstTurn();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                });
                animSet.start();
            }
        }
        else{//deal the remaining cards
            for (int i = 0; i < bottomHandCards.size(); i++) {
                if (i < 5) {
                    ((Card) (bottomHandCards.get(i))).setOnTouchListener(cardTouchListener);
                    ((CardColumn) (players.get(0))).getCards().add(((Card) (bottomHandCards.get(i))));
                } else if (i < 10)
                    ((CardColumn) (players.get(2))).getCards().add(((Card) (bottomHandCards.get(i))));
                else
                    ((CardColumn) (players.get(1))).getCards().add(((Card) (bottomHandCards.get(i))));
            }
            // The phase is saved before the animations, as in the first deal.
            AppFonts.gamePhase = GamePhase.DEALING_AFTER_TRUMP;
            saveGameState();
            for (int i = 0; i < bottomHandCards.size(); i++) {
                final Card card = (Card) (bottomHandCards.get(i));
                if (i < 5) {
                    ((CardColumn) (players.get(0))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.bottomScale;
                }
                else if (i < 10) {
                    ((CardColumn) (players.get(2))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.sideScale;
                }
                else {
                    ((CardColumn) (players.get(1))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.sideScale;
                }
                backgroundImage.bringToFront();
                final float sf2 = sf;
                ObjectAnimator xAnimation = ObjectAnimator.ofFloat(card, View.X, loc[0]);
                ObjectAnimator yAnimation = ObjectAnimator.ofFloat(card, View.Y, loc[1]);
                ObjectAnimator sXAnimation = ObjectAnimator.ofFloat(card, View.SCALE_X, sf2);
                ObjectAnimator sYAnimation = ObjectAnimator.ofFloat(card, View.SCALE_Y, sf2);
                ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(card, View.ROTATION, 180);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(xAnimation, yAnimation, sXAnimation, sYAnimation, rotationAnimation);
                animSet.setDuration(200);
                final int delay = i * 200;
                animSet.setStartDelay(delay);
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.dealSound);
                    }
                }, delay);
                final int index = i;
                animSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {
                        card.showBack();
                        if (card.getParent() == null)
                            ((FrameLayout) findViewById(ViewIds.gameLayout)).addView(card, new FrameLayout.LayoutParams(size[0], size[1]));
                        card.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        card.setVisibility(View.GONE);
                        card.setRotation(0);
                        // The stack image is taken away once seat 0's last card lands.
                        if (index == 4) {
                            animateTrick(500);
                            backgroundImage.setVisibility(View.GONE);
                            ((FrameLayout) findViewById(ViewIds.gameLayout)).removeView(backgroundImage);//remove the background image of card stack from view
                            backgroundImage = null;
                        }

                        // This uses discardPile's size, so it fires on the last card only while
                        // both halves are the same size, which needs an even deck.
                        if (index == discardPile.size() - 1) {
                            scheduleNextStep();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                });
                animSet.start();

            }
        }

    }//end of dealcards method


    /**
     * Null-tolerant. It holds or resumes only delayedRunner and GameConfig.playingHandler.
     */
    private void setSchedulersPaused(boolean pause) {
        if (pause) {
            if (delayedRunner != null)
                delayedRunner.pause();
            if (GameConfig.playingHandler != null)
                GameConfig.playingHandler.pause();
        } else {
            if (delayedRunner != null)
                delayedRunner.resume();
            if (GameConfig.playingHandler != null)
                GameConfig.playingHandler.resume();
        }
    }


    private void handleExchange(int n) {//starts the card exchange for the given seat from the counts in scores


        // a, b and c are the counts for seats 0, 1 and 2. A seat exchanges only when its own count
        // is positive; otherwise the dealer advances.
        int a = scores[0];
        int b = scores[1];
        int c = scores[2];

        messageText.setVisibility(View.INVISIBLE);
        if (n == 0) {
            if (a > 0) {
                // Seat 0 with a positive count fills firstTakeCount when c is not negative, or secondTakeCount when
                // only b is not negative. Each path starts its selection 100 ms later.
                if (c >= 0) {
                    GameSettings.getInstance().firstTakeCount = a;
                    // With no delayedRunner, the selection step is not scheduled.
                    if (delayedRunner != null)
                        delayedRunner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                prepareCardSelection(1);
                            }
                        }, 100);
                } else {
                    if (b >= 0) {
                        GameSettings.getInstance().secondTakeCount = a;
                        if (delayedRunner != null)
                            delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prepareCardSelection(2);
                                }
                            }, 100);

                    } else {
                        // Both other counts are negative here, so their magnitudes are split. For
                        // example, scores {2,-1,-1} give secondTakeCount=1 and firstTakeCount=1 with takeFromBoth set.
                        GameSettings.getInstance().takeFromBoth = true;
                        GameSettings.getInstance().secondTakeCount = -scores[2];
                        GameSettings.getInstance().firstTakeCount = -scores[1];
                        if (delayedRunner != null)
                            delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prepareCardSelection(1);
                                }
                            }, 100);

                    }
                }
            } else//no exchange took place
                advanceDealer();
        } else if (n == 2) {
            if (c > 0) {
                // Seat 2's counterpart is seat 1 (b) first, then seat 0 (a).
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(((CardColumn) players.get(n)).getName() + " is exchanging cards");
                if (b >= 0) {
                    GameSettings.getInstance().pullFromBoth = false;
                    beginRound(scores[2], false);
                } else {
                    if (a >= 0) {
                        GameSettings.getInstance().pullFromBoth = false;
                        animateCardFlight(false, true, scores[2], 0);

                    } else {
                        // Both other counts are negative. For example, {-1,-1,2} pass 1 and 1 with
                        // pullFromBoth set.
                        GameSettings.getInstance().pullFromBoth = true;
                        animateCardFlight(false, true, -scores[1], -scores[0]);

                    }
                }
            } else
                advanceDealer();
        } else if (n == 1) {
            if (b > 0) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(((CardColumn) players.get(n)).getName() + " is exchanging cards");
                // Seat 1 checks seat 0 (a) first, then seat 2 (c). The booleans passed to
                // animateCardFlight are the reverse of seat 2's.
                if (a >= 0) {
                    GameSettings.getInstance().multiPull = false;
                    animateCardFlight(true, false, scores[1], 0);


                } else {
                    if (c >= 0) {
                        GameSettings.getInstance().multiPull = false;
                        beginRound(scores[1], true);

                    } else {
                        // Both other counts are negative. For example, {-1,2,-1} pass 1 and 1 with
                        // multiPull set.
                        GameSettings.getInstance().multiPull = true;
                        animateCardFlight(true, false, -scores[2], -scores[0]);
                    }
                }
            } else
                advanceDealer();
        }
    }

	/**
	 * Records one finished trick. setPoints receives the first key of cardsByPosition, which is
	 * the seat that played first because the map keeps insertion order. setTricks receives the
	 * winning seat. The map must not be empty, since it.next() throws on an empty key set.
	 */
	private void addHistoryEntry(int eventCode, Map cardsByPosition) {
		RoundData historyItem = new RoundData();
		// The copy keeps this entry intact when animatedViews is cleared or refilled later.
		LinkedHashMap cardsMap = new LinkedHashMap();
		cardsMap.putAll(cardsByPosition);
		Iterator it = cardsByPosition.keySet().iterator();
		historyItem.setPoints(((Integer) it.next()));
		historyItem.setCardsByPosition(cardsMap);
		historyItem.setTricks(eventCode);
		tricks.add(historyItem);
		cardPager = (ViewPager) findViewById(ViewIds.historyPager);
		// Adapter failures, such as a pager with no adapter yet, are only logged, and the entry
		// stays in tricks.
		try {
			cardPager.getAdapter().notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyColorTheme() {
		try {
			// All four frames are cleared first, so at most one shows the selected frame. An
			// unknown color leaves all of them cleared and the image unchanged.
			findViewById(ViewIds.blackColorFrame).setBackgroundResource(0);
			findViewById(ViewIds.blueColorFrame).setBackgroundResource(0);
			findViewById(ViewIds.greenColorFrame).setBackgroundResource(0);
			findViewById(ViewIds.redColorFrame).setBackgroundResource(0);
			if (GamePreferences.getThemeColor().contentEquals("green")) {
				((ImageView) findViewById(ViewIds.selectedColorImage)).setImageResource(DrawableIds.colorGreen);
				findViewById(ViewIds.greenColorFrame).setBackgroundResource(DrawableIds.selectedFrame);
			} else if (GamePreferences.getThemeColor().contentEquals("red")) {
				((ImageView) findViewById(ViewIds.selectedColorImage)).setImageResource(DrawableIds.colorRed);
				findViewById(ViewIds.redColorFrame).setBackgroundResource(DrawableIds.selectedFrame);
			} else if (GamePreferences.getThemeColor().contentEquals("black")) {
				((ImageView) findViewById(ViewIds.selectedColorImage)).setImageResource(DrawableIds.colorBlack);
				findViewById(ViewIds.blackColorFrame).setBackgroundResource(DrawableIds.selectedFrame);
			} else if (GamePreferences.getThemeColor().contentEquals("blue")) {
				((ImageView) findViewById(ViewIds.selectedColorImage)).setImageResource(DrawableIds.colorBlue);
				findViewById(ViewIds.blueColorFrame).setBackgroundResource(DrawableIds.selectedFrame);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the trick winner from the cards in animatedViews. The first card seen starts as best,
	 * and a later card replaces it whenever Card.beats(best, candidate) returns true. The
	 * winning seat's column count goes up, and every card of the trick is added to playedCards.
	 */
	private int pickBestCard() {
		Set<Integer> keys = animatedViews.keySet();
		Card bestCard = null;
		int bestIndex = 0;
		((ImageView) findViewById(ViewIds.topCardSlot)).clearColorFilter();
		((ImageView) findViewById(ViewIds.leftCardSlot)).clearColorFilter();
		((ImageView) findViewById(ViewIds.bottomCardSlot)).clearColorFilter();
		Iterator<Integer> iter = keys.iterator();
		while (iter.hasNext()) {
			int midRank = iter.next();
			if (((bestCard != null) && (Card.beats(bestCard, (Card) animatedViews.get(midRank)))) || (bestCard == null)) {
				bestCard = (Card) animatedViews.get(midRank);
				bestIndex = midRank;
			}
		}
		((CardColumn) players.get(bestIndex)).handsWon++;
		Iterator<Integer> keys_ = animatedViews.keySet().iterator();
		while (keys_.hasNext()) {
			int next = keys_.next();
			playedCards.add((Card) animatedViews.get(next));
		}
		// The winner leads next. endTurn gets the seat before the winner: winner 0 gives 2, winner 1
		// gives 0, winner 2 gives 1.
		GameSession.getInstance().currentTurn = bestIndex;
		if (GameSession.getInstance().currentTurn == 0) {
			GameSession.getInstance().endTurn = 2;
		} else {
			GameSession.getInstance().endTurn = (GameSession.getInstance().currentTurn - 1);
		}
		final int selected = bestIndex;
		// addHistoryEntry reads animatedViews when the runnable runs, not now, so the map must
		// still hold this trick's cards at that point.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					addHistoryEntry(selected, animatedViews);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		return bestIndex;
	}

	/**
	 * Tints only the card at index, then waits 200 ms before the sound and the winning-hand
	 * animation. Without delayedRunner, neither of these happens.
	 */
	private void selectCardAt(final int index) {
		cancelAnimations();
		Iterator<Integer> keyIter = animatedViews.keySet().iterator();
		while (keyIter.hasNext()) {
			int keyVal = keyIter.next().intValue();
			if (index == keyVal) {
				((Card) animatedViews.get(keyVal)).setColorFilter(getResources().getColor(ColorIds.highlight), PorterDuff.Mode.MULTIPLY);
			}
		}
		if (delayedRunner != null) {
			delayedRunner.postDelayed(new Runnable() {
				@Override
				public void run() {
					SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.cardSound);
					animateWinningHand(index);
				}
			}, 200L);
		}
	}

	/**
	 * Positions are read before anything moves, and src is reused at the end to reset the flying
	 * card.
	 */
	private void animateCardFlight() {
		final int[] src = new int[2];
		int[] dest = new int[2];
		centerTrumpImage.getLocationInWindow(src);
		cardSlot.getLocationInWindow(dest);
		centerTrumpImage.setX(src[0]);
		centerTrumpImage.setY(src[1]);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(centerTrumpImage, View.SCALE_X, new float[] { 1.0F, 1.5F, 1.0F });
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(centerTrumpImage, View.SCALE_Y, new float[] { 1.0F, 1.5F, 1.0F });
		AnimatorSet scaleSet = new AnimatorSet();
		scaleSet.playTogether(new Animator[] { scaleXAnim, scaleYAnim });
		scaleSet.setDuration(800L);
		scaleSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
				centerTrumpImage.setVisibility(View.VISIBLE);
				cardSlot.setVisibility(View.INVISIBLE);
			}
		});
		ObjectAnimator moveXAnim = ObjectAnimator.ofFloat(centerTrumpImage, View.X, new float[] { src[0], dest[0] });
		ObjectAnimator moveYAnim = ObjectAnimator.ofFloat(centerTrumpImage, View.Y, new float[] { src[1], dest[1] });
		AnimatorSet moveSet = new AnimatorSet();
		moveSet.playTogether(new Animator[] { moveXAnim, moveYAnim });
		moveSet.setDuration(800L);
		moveSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				cardSlot.setVisibility(View.VISIBLE);
				centerTrumpImage.setVisibility(View.INVISIBLE);
				// Putting the card back at its start point lets the next flight begin from the
				// same place.
				centerTrumpImage.setX(src[0]);
				centerTrumpImage.setY(src[1]);
				if (delayedRunner != null) {
					delayedRunner.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								dealCards();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}, 800L);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationStart(Animator animation) {

			}
		});
		AnimatorSet combinedSet = new AnimatorSet();
		// Scale then move, 800 ms each. dealCards follows 800 ms after the move ends, so about 2.4
		// s in all.
		combinedSet.playSequentially(new Animator[] { scaleSet, moveSet });
		combinedSet.start();
	}

	/**
	 * Runs the coin float for seat 0, which is credited the coins as it starts, and the timeout
	 * sound plays when it ends.
	 */
	private void collectLevelUpCoins(final long coins) {
		showCoinFloat(0, coins, new ActionCallback() {
			@Override
			public void onStart() {
				((CardColumn) players.get(0)).addCoins(coins);
			}

			@Override
			public void onEnd() {
				SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.soundTimeout);
			}
		});
	}

	/**
	 * If no column has capacity 5, currentTurn keeps its previous value.
	 */
	private void startFirstTurn() {
		AppFonts.gamePhase = GamePhase.STARTING;
		saveGameState();
		// The player whose target is 5 starts
		for (int i = 0; i < players.size(); i++) {
			if (((CardColumn) players.get(i)).target == 5) {
				GameSession.getInstance().currentTurn = i;
				break;
			}
		}
		if (delayedRunner != null) {
			delayedRunner.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (GameConfig.playingHandler != null) {
						try {
							Log.d("PlayingActivity___", "" + GameConfig.playingHandler);
							JSONObject json = new JSONObject();
							json.put("si", GameSession.getInstance().currentTurn);
							Message msg = new Message();
							msg.obj = json;
							// Message 6 carries the starting seat as "si" after a 1 s delay. If
							// there is no handler, the message is only logged.
							msg.what = 6;
							GameConfig.playingHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Log.d("PlayingActivity___", "StaticDataFields.playingHandler == null");
					}
				}
			}, 1000L);
		}
	}

	private void initViews() {
		showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.fadeIn);
		hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.fadeOut);
		exitButton = (Button) findViewById(ViewIds.scoreboardButton);
		exitButton.setOnClickListener(this);
		undoButton = (Button) findViewById(ViewIds.undoButton);
		undoButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(ViewIds.remainingCardsButton);
		confirmButton.setOnClickListener(this);
		historyButton = (Button) findViewById(ViewIds.historyButton);
		// Hidden from the start; undo hides it again once the history is empty.
		undoButton.setVisibility(View.GONE);
		historyButton.setOnClickListener(this);
		menuButton = (Button) findViewById(ViewIds.settingsButton);
		menuButton.setOnClickListener(this);
		menuLayout = (FrameLayout) findViewById(ViewIds.table);
		menuLayout.setOnClickListener(this);
		findViewById(ViewIds.profileButton).setOnClickListener(this);
		TextView headerText = (TextView) findViewById(ViewIds.headerText);
		// Text size unit 0 is pixels, so scaleByWidth results are applied as raw pixels.
		headerText.setTextSize(0, scaleByWidth(15));
		headerText.setTypeface(AppFonts.gameFont);
		TextView leftInfoText = (TextView) findViewById(ViewIds.leftInfoText);
		leftInfoText.setPadding(0, 0, scaleByWidth(2), 0);
		leftInfoText.setTextSize(0, scaleByWidth(15));
		leftInfoText.setTypeface(AppFonts.gameFont);
		TextView rightInfoText = (TextView) findViewById(ViewIds.rightInfoText);
		rightInfoText.setPadding(0, 0, scaleByWidth(2), 0);
		rightInfoText.setTextSize(0, scaleByWidth(15));
		rightInfoText.setTypeface(AppFonts.gameFont);
		TextView gameNumberText = (TextView) findViewById(ViewIds.gameNumberText);
		gameNumberText.setText(String.valueOf(GameSession.getInstance().gameNumber));
		gameNumberText.setPadding(0, 0, scaleByWidth(2), 0);
		gameNumberText.setTextSize(0, scaleByWidth(15));
		gameNumberText.setTypeface(AppFonts.gameFont);
		statusText = (TextView) findViewById(ViewIds.statusText);
		statusText.setTextSize(0, scaleByWidth(16));
		statusText.setTypeface(AppFonts.gameFont);
		deckImage = (ImageView) findViewById(ViewIds.deck);
		deckImage.setOnClickListener(this);
		// The deck starts unclickable even though it has a listener.
		deckImage.setClickable(false);
		findViewById(ViewIds.blackColorButton).setOnClickListener(colorPickListener);
		findViewById(ViewIds.blueColorButton).setOnClickListener(colorPickListener);
		findViewById(ViewIds.greenColorButton).setOnClickListener(colorPickListener);
		findViewById(ViewIds.redColorButton).setOnClickListener(colorPickListener);
		applyColorTheme();
		soundCheckBox = (CheckBox) findViewById(ViewIds.soundCheck);
		soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.clickSound);
				if (isChecked) {
					GamePreferences.setSoundEnabled(true);
				} else {
					GamePreferences.setSoundEnabled(false);
				}
			}
		});
		primaryButton = (Button) findViewById(ViewIds.actionButton);
		primaryButton.setTextSize(0, scaleByWidth(20));
		primaryButton.setTypeface(AppFonts.gameFont);
		primaryIcon = (ImageView) findViewById(ViewIds.primaryIcon);
		TextView primaryLabel = (TextView) findViewById(ViewIds.primaryLabel);
		primaryLabel.setTextSize(0, scaleByWidth(20));
		primaryLabel.setTypeface(AppFonts.gameFont);
		secondaryIcon = (ImageView) findViewById(ViewIds.secondaryIcon);
		TextView secondaryLabel = (TextView) findViewById(ViewIds.secondaryLabel);
		secondaryLabel.setTextSize(0, scaleByWidth(20));
		secondaryLabel.setTypeface(AppFonts.gameFont);
		primaryButton.setOnClickListener(this);
		TextView smallCaption = (TextView) findViewById(ViewIds.smallCaption);
		smallCaption.setTextSize(0, scaleByWidth(15));
		smallCaption.setTypeface(AppFonts.gameFont);
		TextView summaryTitle = (TextView) findViewById(ViewIds.summaryTitle);
		summaryTitle.setTextSize(0, scaleByWidth(20));
		summaryTitle.setTypeface(AppFonts.gameFont);
		TextView summaryFirst = (TextView) findViewById(ViewIds.summaryFirst);
		summaryFirst.setTextSize(0, scaleByWidth(20));
		summaryFirst.setTypeface(AppFonts.gameFont);
		TextView summarySecond = (TextView) findViewById(ViewIds.summarySecond);
		summarySecond.setTextSize(0, scaleByWidth(20));
		summarySecond.setTypeface(AppFonts.gameFont);
		TextView summaryThird = (TextView) findViewById(ViewIds.summaryThird);
		summaryThird.setTextSize(0, scaleByWidth(20));
		summaryThird.setTypeface(AppFonts.gameFont);
		messageText = (TextView) findViewById(ViewIds.messageText);
		messageText.setGravity(Gravity.CENTER);
		messageText.setTypeface(AppFonts.gameFont);
		messageText.setTextSize(0, scaleByWidth(20));
		messageText.setVisibility(View.INVISIBLE);
		actionButton = (Button) findViewById(ViewIds.actionButton);
		actionButton.setOnClickListener(this);
		scoreboardButton = (Button) findViewById(ViewIds.scoreboardButton);
		scoreboardButton.setOnClickListener(this);
		remainingCardsButton = (Button) findViewById(ViewIds.remainingCardsButton);
		remainingCardsButton.setOnClickListener(this);
		button1 = (Button) findViewById(ViewIds.button1);
		passButton = (Button) findViewById(ViewIds.passButton);
		actionButton2 = (Button) findViewById(ViewIds.actionButton2);
		hintIcon = (ImageView) findViewById(ViewIds.hintIcon);
		boardImage = (ImageView) findViewById(ViewIds.boardImage);
		cardCountText = (TextView) findViewById(ViewIds.cardCountText);
	}

	/**
	 * Undo runs only while a selection is awaited and at least one trick is recorded. It takes
	 * back the cards on the table now, then reopens the last recorded trick.
	 */
	private void undoLastPlay() {
		if (tricks.size() > 0 && awaitingSelection) {
			awaitingSelection = false;
			for (int i = 0; i < tricks.size(); i++) {
				Log.d("History", "\n" + ((RoundData) tricks.get(i)).getCardsByPosition());
			}
			// Cards of the unfinished trick go back to their owners. Seat 0 goes back through
			// addBottomCard, and seats 1 and 2 go back to their column lists.
			Iterator<Integer> iter = animatedViews.keySet().iterator();
			while (iter.hasNext()) {
				int key = iter.next();
				if (key == 0) {
					addBottomCard(((Card) animatedViews.get(0)).getCardString());
				} else if (key == 2) {
					((CardColumn) players.get(2)).getCards().add((Card) animatedViews.get(2));
				} else if (key == 1) {
					((CardColumn) players.get(1)).getCards().add((Card) animatedViews.get(1));
				}
				((Card) animatedViews.get(key)).setVisibility(View.INVISIBLE);
			}

			animatedViews.clear();
			final Map cardsByPosition = new LinkedHashMap();
			// points holds the seat that led the trick, and winner holds the seat that took it, as
			// stored by addHistoryEntry.
			cardsByPosition.putAll(((RoundData) tricks.get(tricks.size() - 1)).getCardsByPosition());
			int points = ((RoundData) tricks.get(tricks.size() - 1)).getPoints();
			int winner = ((RoundData) tricks.get(tricks.size() - 1)).getTricks();

			final Map cards = new LinkedHashMap();
			cards.putAll(cardsByPosition);
			((CardColumn) players.get(winner)).handsWon--;
			((CardColumn) players.get(winner)).getHolder().getScoreText().setText(((CardColumn) players.get(winner)).handsWon + "/" + ((CardColumn) players.get(winner)).target);
			tricks.remove(tricks.size() - 1);
			if (tricks.size() == 0) {
				undoButton.setVisibility(View.GONE);
			}
			cardPager.getAdapter().notifyDataSetChanged();
			ArrayList toRemove = new ArrayList();
			// Cards are walked in play order up to seat 0. Cards that seats 2 and 1 played before
			// seat 0 go back to the left and top slots, so play resumes at seat 0. If seat 0 led,
			// nothing goes back on the table.
			for (Iterator<Integer> iter2 = cards.keySet().iterator(); iter2.hasNext(); ) {
				int key = iter2.next();
				if (key == 0) {
					break;
				}
				if (key == 2) {
					if (cards.get(key) != null) {
						((Card) cards.get(key)).setVisibility(View.INVISIBLE);
						ImageView imgCardLeft = (ImageView) findViewById(ViewIds.leftCardSlot);
						applyCardTransform(imgCardLeft, CardLayout.leftSlotOffset, (Card) cards.get(key));
						animatedViews.put(2, (Card) cards.get(key));
						((Card) animatedViews.get(2)).setAlpha(1.0f);
						toRemove.add(2);
						((Card) cards.get(key)).setVisibility(View.VISIBLE);
						((Card) cards.get(key)).clearColorFilter();
						((Card) cards.get(key)).bringToFront();
					}
				} else if (key == 1) {
					if (cards.get(key) != null) {
						((Card) cards.get(key)).setVisibility(View.INVISIBLE);
						ImageView imgCardTop = (ImageView) findViewById(ViewIds.topCardSlot);
						applyCardTransform(imgCardTop, CardLayout.topSlotOffset, (Card) cards.get(key));
						animatedViews.put(1, (Card) cards.get(key));
						((Card) animatedViews.get(1)).setAlpha(1.0f);
						toRemove.add(1);
						((Card) cards.get(key)).setVisibility(View.VISIBLE);
						((Card) cards.get(key)).clearColorFilter();
						((Card) cards.get(key)).bringToFront();
					}
				}
			}
			// toRemove holds Integer seats, so Map.remove drops the entries by key. Cards back on the
			// table leave playedCards too, since pickBestCard adds them again with their trick.
			for (int i = 0; i < toRemove.size(); i++) {
				playedCards.remove(cards.remove(toRemove.get(i)));
			}
			// What is left, seat 0's card and any card played after it, returns to the hands and
			// leaves playedCards.
			for (Iterator<Integer> iter3 = cards.keySet().iterator(); iter3.hasNext(); ) {
				int key = iter3.next();
				playedCards.remove(cards.get(key));
				if (key == 0) {
					addBottomCard(((Card) cards.get(0)).getCardString());
					animateTrick(0);
				} else if (key == 2) {
					((CardColumn) players.get(2)).getCards().add((Card) cards.get(2));
				} else if (key == 1) {
					((CardColumn) players.get(1)).getCards().add((Card) cards.get(1));
				}
			}
			Log.d("_discardedCards", "" + playedCards.toString());
			// Same seat-before mapping as pickBestCard, taken from the leader: leader 0 gives 2,
			// leader 2 gives 1.
			if (points == 0) {
				GameSession.getInstance().endTurn = 2;
			} else {
				GameSession.getInstance().endTurn = (points - 1);
			}
			GameSession.getInstance().currentTurn = 0;
			AppFonts.gamePhase = GamePhase.COLLECTING;
			saveGameState();
			sendDelayedMessage(100);

		}
	}

	private void dismissDialogs() {
		for (int i = 0; i < dialogs.size(); i++) {
			if (dialogs.get(i) != null && ((Dialog) dialogs.get(i)).isShowing()) {
				((Dialog) dialogs.get(i)).dismiss();
			}
		}
		// The list is emptied whether or not each dialog was showing.
		dialogs.clear();
	}

	/**
	 * Builds three rings under target. Each ring repeats scale 1 to 1.2 and alpha 1 to 0 forever.
	 * The lists are replaced, not appended to.
	 */
	private void startPulse(FrameLayout target, int duration, FrameLayout parent) {
		pulseViews = new ArrayList<>();
		pulseAnimators = new ArrayList<>();
		pulseViews.addAll(createPulseViews(target, parent));
		for (int i = 0; i < pulseViews.size(); i++) {
			ValueAnimator scaleXAnim = ObjectAnimator.ofFloat((View) pulseViews.get(i), View.SCALE_X, new float[] { 1.0F, 1.2F });
			scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
			scaleXAnim.setRepeatMode(ValueAnimator.RESTART);
			ValueAnimator scaleYAnim = ObjectAnimator.ofFloat((View) pulseViews.get(i), View.SCALE_Y, new float[] { 1.0F, 1.2F });
			scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
			scaleYAnim.setRepeatMode(ValueAnimator.RESTART);
			ValueAnimator fadeAnim = ObjectAnimator.ofFloat((View) pulseViews.get(i), View.ALPHA, new float[] { 1.0F, 0.0F });
			fadeAnim.setRepeatCount(ValueAnimator.INFINITE);
			fadeAnim.setRepeatMode(ValueAnimator.RESTART);
			AnimatorSet pulseSet = new AnimatorSet();
			// Delay is duration / 3 * i, with integer division first. A duration of 900 gives 0,
			// 300 and 600 ms; a duration of 100 gives 0, 33 and 66 ms.
			pulseSet.playTogether(scaleYAnim, scaleXAnim, fadeAnim);
			pulseSet.setDuration(duration);
			pulseSet.setInterpolator(new LinearInterpolator());
			// Stagger the rings so they pulse one after another
			pulseSet.setStartDelay(duration / 3 * i);
			pulseAnimators.add(pulseSet);
		}
		for (int i = 0; i < pulseViews.size(); i++) {
			((ImageView) pulseViews.get(i)).setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < pulseAnimators.size(); i++) {
			((AnimatorSet) pulseAnimators.get(i)).start();
		}
	}

	private ArrayList createPulseViews(FrameLayout target, FrameLayout parent) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
		ArrayList rings = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			View ring = new ImageView(this);
			ring.setBackgroundResource(DrawableIds.pulseRing);
			// The index is read again each pass because adding a ring moves target up one. A
			// target at index 0 is treated as 1, so the ring goes in at 0.
			int index = parent.indexOfChild(target);
			if (index == 0) {
				index = 1;
			}
			// All rings share target's LayoutParams instance, so they take its size and position.
			ring.setLayoutParams(layoutParams);
			// Rings go right below the target view
			parent.addView(ring, index - 1);
			rings.add(ring);
		}
		return rings;
	}

	/**
	 * When all three hands are empty, the round ends. Otherwise the next step is queued with no
	 * delay.
	 */
	private void checkRoundEnd() {
		int totalCards = ((CardColumn) players.get(0)).getCards().size() + ((CardColumn) players.get(1)).getCards().size() + ((CardColumn) players.get(2)).getCards().size();
		if (totalCards == 0) {
			cancelAnimations();
			onRoundEnd();
		} else {
			sendDelayedMessage(0);
		}
	}

	/**
	 * Returns width offsets, symmetric about 0, in ascending order. width is a card count, and 0
	 * gives an empty list.
	 */
	private ArrayList computeCardOffsets(int width, float cardSpacing) {
		ArrayList offsets = new ArrayList();
		float step;
		if (width % 2 == 0) {
			int half = (int) (width / 2);
			float maxOffset = 0.0F;
			// Up to 13 cards use a fixed step of scaleByHeight(40). Above that, cards share
			// cardSpacing, e.g. 16 cards over 340 give a step of 20.
			if (width <= 13) {
				step = scaleByHeight(40);
			} else {
				step = cardSpacing / (width + 1);
			}
			int i = 0;
			while (i < half) {
				// An even count has no centre card. With width 4 and step 40, the offsets are -60,
				// -20, 20, 60.
				maxOffset = i * step + step / 2.0F;
				offsets.add(maxOffset);
				offsets.add(0, (float) (-maxOffset));
				i++;
			}
		} else {
			if (width <= 13) {
				step = scaleByHeight(40);
			} else {
				step = cardSpacing / (width + 1);
			}
			// An odd count has a centre card. With width 3 and step 40, the offsets are -40, 0,
			// 40.
			offsets.add(Float.valueOf(0.0F));
			int i = 0;
			while (i < width / 2) {
				float value = (i + 1) * step;
				offsets.add(value);
				offsets.add(0, -value);
				i++;
			}
		}

		return offsets;
	}

	/**
	 * All three hands merged and ordered by Card's natural order. players must hold at least
	 * three columns.
	 */
	private ArrayList getSortedHand() {
		ArrayList sortedCards = new ArrayList();
		sortedCards.addAll(((CardColumn) players.get(0)).getCards());
		sortedCards.addAll(((CardColumn) players.get(1)).getCards());
		sortedCards.addAll(((CardColumn) players.get(2)).getCards());
		Collections.sort(sortedCards);
		return sortedCards;
	}

	/**
	 * Only the x points are returned. Angles start at 84 and 96 (even) or 90 (odd) and step 12
	 * degrees outward, largest angle first. Example: 3 cards give angles 102, 90, 78 and x points
	 * 0.978r, r, 0.978r; 4 cards give 108, 96, 84, 72 and 0.951r, 0.995r, 0.995r, 0.951r. Since
	 * sin is symmetric about 90, mirrored cards get equal x.
	 */
	private ArrayList computeSineSpread(int numCards, float radius) {
		ArrayList anglesSpread = new ArrayList<Integer>();// list of all angles
		ArrayList cardsXPoint = new ArrayList<Float>();
		int n = numCards;
		if (n % 2 == 0)// even number of cards ,card spread is symmetrical about
						// x=0
		{
			for (int i = 0; i < n / 2; i++) {
				if (i == 0)// 1st index pair
				{
					anglesSpread.add(84);
					cardsXPoint.add(radius
							* (float) Math.sin(Math.toRadians(
									(int) anglesSpread.get(anglesSpread.size() - 1))));
					anglesSpread.add(0, 96);
					cardsXPoint.add(0, radius * (float) Math.sin(Math.toRadians(
							(int) anglesSpread.get(0))));
				} else {
					anglesSpread.add((int) anglesSpread.get(anglesSpread.size() - 1)
							- 12);
					cardsXPoint.add(
							radius * (float) Math.sin(Math.toRadians(
									(int) anglesSpread.get(anglesSpread.size() - 1))));
					anglesSpread.add(0, (int) anglesSpread.get(0) + 12);
					cardsXPoint.add(0,
							radius * (float) Math.sin(Math.toRadians(
									(int) anglesSpread.get(0))));
				}
			}

		} else { // odd number of cards
			anglesSpread.add(90);
			cardsXPoint.add(radius * (float) Math.sin(Math.toRadians(
					(int) anglesSpread.get(anglesSpread.size() - 1))));
			for (int i = 0; i < n / 2; i++) {
				anglesSpread.add((int) anglesSpread.get(anglesSpread.size() - 1)
						- 12);

				cardsXPoint.add(radius
						* (float) Math.sin(Math.toRadians(
								(int) anglesSpread.get(anglesSpread.size() - 1))));
				anglesSpread.add(0, (int) anglesSpread.get(0) + 12);
				cardsXPoint.add(0, radius * (float) Math.sin(Math.toRadians(
						(int) anglesSpread.get(0))));
			}
		}
		return cardsXPoint;
	}

    /**
     * Assumes players holds three columns; indexes 0, 1 and 2 are named L, O and R. The round
     * label shows completed rounds plus one, so 2 completed of 5 gives "3/5".
     */
    private void reset() {

        trumpSelected = false;
        if (playedCards.size() > 0) {
            playedCards.clear();
        }

        CardColumn p_L= (CardColumn) players.get(0);
        CardColumn p_R= (CardColumn) players.get(2);
        CardColumn p_O= (CardColumn) players.get(1);

        p_O.handsWon = 0;
        p_R.handsWon = 0;
        p_L.handsWon = 0;
        ((TextView) PlayingActivity.this
                .findViewById(ViewIds.roundText)).setText((GameConfig.scoreBoard.size() + 1) + "/"
                + GameSession.getInstance().totalRounds);
        ((CardColumn) players.get(0)).getHolder().getDealerIcon()
                .setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(1)).getHolder().getDealerIcon()
                .setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(2)).getHolder().getDealerIcon()
                .setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(0)).getCards().clear();
        ((CardColumn) players.get(2)).getCards().clear();
        ((CardColumn) players.get(1)).getCards().clear();
		animatedViews.clear();
        completeSup = 0;
    }

    // Picks the card the computer player at this index plays next.
    private Card chooseCard(int index) {
			// Works on a copy so the sorts below do not reorder the player's own column.
			ArrayList<Card> cards = new ArrayList<Card>(((CardColumn) players.get(index))
					.getCards());

        // An empty hand yields null, so every later path can rely on cards.get(0) existing.
        if (cards.size() == 0) return null;

			try {
				ArrayList pl = new ArrayList<Card>(playedCards);
	            Card fourteen = createCard("f-14");
	            Card lfn = createCard("l-14");
	            Card cfn = createCard("c-14");
	            Card kn = createCard("k-14");
	            Card f = createCard("f-13");
	            Card l = createCard("l-13");
	            Card c = createCard("c-13");
	            Card k = createCard("k-13");
	            Card fTw = createCard("f-12");
	            Card lta = createCard("l-12");
	            Card ch = createCard("c-12");
	            Card ky = createCard("k-12");
	            Card fEl = createCard("f-11");
	            Card ltr = createCard("l-11");
	            Card chiri = createCard("c-11");
	            Card yke = createCard("k-11");
	            Card spl= createCard("k-15");
	            Card fto= createCard("l-16");
	            // With this restricted-play setting on, playing high l cards is gated on l-16
	            // (fto) and high k cards on k-15 (spl). Depending on the check, the gating card
	            // must be held or already played.
	            boolean cannotplay8liveKAife =GamePreferences.isRestrictedPlay();
	            Collections.sort(cards, Card.trumpAwareOrder);
	            ArrayList<Card> laal = new ArrayList<Card>();
	            ArrayList<Card> keri = new ArrayList<Card>();
	            ArrayList<Card> koi = new ArrayList<Card>();
	            ArrayList<Card> fool = new ArrayList<Card>();
				for (Card car : cards) {
		            if (car.getSuit().contentEquals("k")) {
						keri.add(car);
					} else if (car.getSuit().contentEquals("l")) {
						laal.add(car);
					} else if (car.getSuit().contentEquals("c")) {
						koi.add(car);
					} else if (car.getSuit().contentEquals("f")) {
						fool.add(car);
					}
				}

	            // No card in animatedViews means this player opens the trick. First preference is
	            // a run of 12, 13 and 14 in one suit held in hand, tried in suit order f, l, c, k.
	            if(animatedViews.size()==0)
	            {

	                if(containsCard(cards, fTw)&&containsCard(cards, f)&&containsCard(cards,fourteen))
	                {return fTw;}
	                if(containsCard(cards, lta)&&containsCard(cards, l)&&containsCard(cards,lfn)) {
                        if (!cannotplay8liveKAife)
                        {return lta;}
                        if(containsCard(cards, fto))
                        {return lta;}
                    }
	                if(containsCard(cards, ch)&&containsCard(cards, c)&&containsCard(cards,cfn))
	                {return ch;}
	                if(containsCard(cards, ky)&&containsCard(cards, k)&&containsCard(cards,kn)
                            &&(cannotplay8liveKAife ==false||containsCard(cards,spl)))
	                {return ky;}
	                // Next come a 13 backed by the held 14, then a bare 14. Under restricted play
	                // the l and k cases still need their gating card.
	                if(containsCard(cards, f)&&containsCard(cards,fourteen))
	                {return f;}
	                if(containsCard(cards, l)&&containsCard(cards,lfn)&&(cannotplay8liveKAife ==false||containsCard(cards,fto)))
                    {return l;}
	                if(containsCard(cards, c)&&containsCard(cards,cfn))
	                {return c;}
                    if(containsCard(cards, k)&&containsCard(cards,kn)&&(cannotplay8liveKAife ==false||containsCard(cards,spl)))
                    {return k;}
	               	if(containsCard(cards, fourteen))
	                {return fourteen;}
                    if(containsCard(cards,lfn)&&(cannotplay8liveKAife ==false||containsCard(cards,fto)))
                    {return lfn;}
	                if(containsCard(cards,cfn))
	                {return cfn;}
                    if(containsCard(cards,kn)&&(cannotplay8liveKAife ==false||containsCard(cards,spl)))
                    {return kn;}
                    if(containsCard(cards,fourteen))
                    {return fourteen;}
                    // From here the backing cards are looked up in pl, the cards already played,
                    // so a lower card is led once everything above it in that suit is gone.
                    // Example: c-12 is led when c-13 and c-14 are both in pl.
                    if(containsCard(cards,lfn)&&(cannotplay8liveKAife ==false||containsCard(pl,fto)))
                    {return lfn;}
	                if(containsCard(cards,cfn))
	                {return cfn;}
                    if(containsCard(cards,kn)&&(cannotplay8liveKAife ==false||containsCard(pl,spl)))
                    {return kn;}
                    if(containsCard(cards, f)&&containsCard(pl,fourteen))
                    {return f;}
                    if(containsCard(cards,l)&&containsCard(pl,lfn)&&(cannotplay8liveKAife ==false||containsCard(pl,fto)==true))
                    {return l;}
	                if(containsCard(cards,c)&&containsCard(pl,cfn))
	                {return c;}
                    if(containsCard(cards, k)&&containsCard(pl,kn)&&(cannotplay8liveKAife ==false||containsCard(pl,spl)==true))
                    {return k;}
                    if(containsCard(cards,fTw)&&containsCard(pl, f)&&containsCard(pl, fourteen))
	                {return fTw;}
	                if(containsCard(cards,lta)&&containsCard(pl, l)&&containsCard(pl, lfn)&&(cannotplay8liveKAife ==false||containsCard(pl,fto)==true) )
	                {return lta;}
	                if(containsCard(cards,ch)&&containsCard(pl, c)&&containsCard(pl, cfn))
	                {return ch;}
                    if(containsCard(cards,ky)&&containsCard(pl, k)&&containsCard(pl, kn)) {
                        if (!cannotplay8liveKAife)
                        {return ky;}
                        if (containsCard(pl, spl))
                        {return ky;}
                    }
	                if(containsCard(cards,fEl)&&containsCard(pl, fTw)&&containsCard(pl, f)&&containsCard(pl, fourteen))
	                {return fEl;}
                    if(containsCard(cards,ltr)&&containsCard(pl, lta)&&containsCard(pl, l)&&containsCard(pl, lfn)) {
                        if (!cannotplay8liveKAife)
                        {return ltr;}
                        if (containsCard(pl, fto))
                        {return ltr;}
                    }
                    if(containsCard(cards,chiri)&&containsCard(pl, ch)&&containsCard(pl, c)&&containsCard(pl, cfn))
	                {return chiri;}
	                if (containsCard(cards,yke)&&containsCard(pl, ky)&&containsCard(pl, k)&&containsCard(pl, kn)&&(cannotplay8liveKAife ==false||containsCard(pl,spl)==true))
                    {return yke;}

                    // Nothing matched, so open with the first non-trump card in trumpAwareOrder,
                    // or the first card if the hand is all trump.
                    Collections.sort(cards, Card.trumpAwareOrder);
                    for(int i=0;i<cards.size();i++)
	    	        {
	    	            if (!cards.get(i).getSuit().contentEquals(GameSession.getInstance().trumpSuit))
	    	                return cards.get(i);
	    	        }
	    	        return cards.get(0);
	            }
	            if(animatedViews.size()==1) {

                    // The only entry is the card that opened the trick. Its suit decides which
                    // suit list must be followed.
                    Card fr = (Card) ((Map.Entry) animatedViews.entrySet().iterator().next()).getValue();
	    	        boolean isFourteenexist= fr.getRank()>=14;
	    	        String cardswithSuit_;
                    if(fr.getSuit().contentEquals("k"))
                    {
                        cardswithSuit_="k";
                    }else if(fr.getSuit().contentEquals("l"))
                    {
                        cardswithSuit_="l";
                    }else if(fr.getSuit().contentEquals("f"))
                    {
                        cardswithSuit_="f";
                    }else if(fr.getSuit().contentEquals("c"))
                    {
                        cardswithSuit_="c";
                    }else
                    {
                        // A suit outside k, l, f and c leaves this null. That sends play to the
                        // non-trump branch with an empty list and so to the trump fallback.
                        cardswithSuit_=null;
                    }
	    	        if ( cardswithSuit_!=null && cardswithSuit_.contentEquals(GameSession.getInstance().trumpSuit)) {
		    	        ArrayList cardswithSuit = new ArrayList();
		    	        if(cardswithSuit_.contentEquals("k"))
		    	        {
		    	            cardswithSuit = new ArrayList<Card>(keri);
		    	        }else if(cardswithSuit_.contentEquals("l"))
		    	        {
		    	            cardswithSuit = new ArrayList<Card>(laal);
		    	        }else if(cardswithSuit_.contentEquals("c"))
		    	        {
		    	            cardswithSuit = new ArrayList<Card>(koi);
		    	        }else if(cardswithSuit_.contentEquals("f"))
		    	        {
		    	            cardswithSuit = new ArrayList<Card>(fool);
		    	        }
		    	        if (cardswithSuit.size() > 0 ) {
                            Collections.sort(cardswithSuit, Card.trumpAwareOrder);
                            // Led card below 14: try a 14 (under restricted play only once both
                            // k-15 and l-16 are in pl), then anything above 14, then the first
                            // card that outranks the led one, and otherwise give up the trick with
                            // the first card.
                            if (!isFourteenexist) {
                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank() == 14) {
                                        if (cannotplay8liveKAife == false) {
                                            return ((Card) cardswithSuit.get(i));
                                        } else
                                        {
                                            if (containsCard( pl, spl)==true && containsCard( pl, fto)==true)
                                            { return ((Card) cardswithSuit.get(i));}
                                        }
                                    }
                                }

                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank()>14) {
                                        return ((Card) cardswithSuit.get(i));
                                    }
                                }

                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank() > fr.getRank()  ) {
                                        return ((Card) cardswithSuit.get(i));
                                    }
                                }
                                //we have lost this round just dump
                                return ((Card) cardswithSuit.get(0));}
                            else
                            {
                                // Led card is 14 or higher. Only a led 14 is answered with k-15 or
                                // l-16; anything else follows with the first card.
                                if (fr.getRank() == 14)
                                {
                                    if (containsCard(cardswithSuit, spl))
                                    {return spl;}
                                    if(containsCard(cardswithSuit, fto))
                                    { return fto;}
                                }
                                return ((Card) cardswithSuit.get(0));
                            }

                        }else
                        {   //we do not have any card from this suit
                            Collections.sort(cards, Card.trumpAwareOrder);
                            return  cards.get(0);
                        }

		    	    }else
		    	    {
                        ArrayList cardswithSuit = new ArrayList();
                        if (cardswithSuit_ != null) {
                            if (cardswithSuit_.contentEquals("k")) {
                                cardswithSuit = new ArrayList<Card>(keri);
                            } else if (cardswithSuit_.contentEquals("l")) {
                                cardswithSuit = new ArrayList<Card>(laal);
                            } else if (cardswithSuit_.contentEquals("c")) {
                                cardswithSuit = new ArrayList<Card>(koi);
                            } else if (cardswithSuit_.contentEquals("f")) {
                                cardswithSuit = new ArrayList<Card>(fool);
                            }
                        }
                        if (cardswithSuit.size() > 0) {
                            Collections.sort(cardswithSuit, Card.suitThenRankDescending);

                            if (!isFourteenexist) {
                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank() == 14) {
                                        if (cannotplay8liveKAife == false) {
                                            return ((Card) cardswithSuit.get(i));
                                        } else {
                                            if (containsCard(pl, spl) == true && containsCard(pl, fto) == true) {
                                                return ((Card) cardswithSuit.get(i));
                                            }
                                        }
                                    }
                                }

                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank() > 14) {
                                        return ((Card) cardswithSuit.get(i));
                                    }
                                }

                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank() > fr.getRank()) {
                                        return ((Card) cardswithSuit.get(i));
                                    }
                                }
                                //we have lost this round just dump
                                return ((Card) cardswithSuit.get(0));
                            }
                            else
                            {
                                if (fr.getRank() == 14)
                                {
                                    if (containsCard(cardswithSuit, spl))
                                    {return spl;}
                                    if(containsCard(cardswithSuit, fto))
                                    {
                                        return fto;
                                    }
                                }
                                return ((Card) cardswithSuit.get(0));
                            }
                        } else {
                            //we do not have any card from this suit
							ArrayList lst = new ArrayList();
                            for (int i=0;i<cards.size();i++  )
							{
								if(cards.get(i).getSuit().contentEquals(GameSession.getInstance().trumpSuit))
								{
									lst.add(cards.get(i));
								}
							}
                            if (lst.size() > 0) {
								Collections.sort(lst, Card.rankDescending);
								return (Card)lst.get(0);
							}
                            return cards.get(0);
                        }
                    }
	            }
	            if(animatedViews.size()==2) {

		            // After this loop fr is the opening card and sr the strongest card so far. djb
		            // is overwritten on each pass, so it only says whether the second card beat
		            // the first.
		            Iterator keys = animatedViews.keySet().iterator();
                    Card fr = null;
                    Card sr = null;
                    boolean djb = false;
		            while (keys.hasNext()) {
                        Integer key = (Integer) keys.next();
                        // djb: the card just read beats the strongest card so far
					    if(sr!=null&&Card.beats(sr, (Card) animatedViews.get(key)))
					    {
                            djb=true;
                        }
                        else
                        {
                            djb=false;
                        }
                        if(djb||sr==null)
					    {
                            sr=(Card) animatedViews.get(key);
                        }
                        if(fr ==null)
                        {
                            fr=(Card) animatedViews.get(key);
                        }
		            }
                    final ArrayList crds= new ArrayList();

                    if(fr !=null ) {
                        if (fr.getSuit().contentEquals("l")) {
                            crds.addAll(laal);
                        } else if (fr.getSuit().contentEquals("f")) {
                            crds.addAll(fool);
                        } else if (fr.getSuit().contentEquals("k")) {
                            crds.addAll(keri);
                        } else if (fr.getSuit().contentEquals("c")) {
                            crds.addAll(koi);
                        }
                    }
                    if(crds.size()>0)
                    {
                        Collections.sort(crds, Card.rankDescending);
                        // Another suit has trumped the trick. Unless k-15 or l-16 held in the led
                        // suit can answer the trumping card, the first led-suit card is played.
                        if( sr!=null&&sr.getSuit().contentEquals(GameSession.getInstance().trumpSuit)&& !fr.getSuit().contentEquals(sr.getSuit())  )
                        {

                            if(sr.isSameCard(fto))
                            {
                                return (Card) crds.get(0);
                            }
                            else if(sr.isSameCard(spl))
                            {
                           	    if(containsCard(crds, fto)) {
                                    return fto;
                           	    }
                           	    else
                           	    {
                                    return (Card) crds.get(0);
                            	}
                            }
                            else if(sr.getRank() == 14)
                            {
                           	    if(containsCard(crds, spl)) {
	                                return spl;
	                   	        }else if(containsCard(crds, fto)) {
	                                return fto;
	                   	        } else
	                   	        {
	                                return (Card) crds.get(0);
	                   	        }
                            }
                            else
                            {
                                return (Card) crds.get(0);
                            }

                        }else if(sr !=null && sr.getSuit().contentEquals(fr.getSuit()))//follow suit
                        {
                            // The second card overtook the first in the led suit. Above 14 this
                            // player gives up with the first card; a 14 is answered with k-15 or
                            // l-16 when held.
                            if(djb)
                            {
                                if( sr.getRank() > 14)
                                {
                                    return (Card) crds.get(0);
                                }
                                else
                                if(sr.getRank() == 14)
                                {
                           	        if(containsCard(crds, spl)) {
	                                    return spl;
	                    		    }else if(containsCard(crds, fto)) {
	                                    return fto;
	                    		    } else
	                    		    {
	                                    return (Card) crds.get(0);
	                    		    }
                                }
                            }
                            //lowest card that still beats the strongest card played
                            for (int i = 0; i < crds.size(); i++) {
                                if (((Card) crds.get(i)).getRank() > sr.getRank())
                                    return (Card) crds.get(i);
                            }
                        }
                        else {
                            // Reached only when sr is neither trump nor the led suit, so only fr
                            // has to be outranked.
                            for (int i = 0; i < crds.size(); i++) {

                                if( ((Card) crds.get(i)).getRank()>fr.getRank())
                                {
                                    return (Card) crds.get(i);
                                }

                            }
                        }
                        return (Card) crds.get(0);//lowest card from desired suit

                    }
                    // From here no led-suit card is held. A played l-16 leaves nothing to aim for,
                    // so discard the first card in trumpAwareOrder.
                    if(sr!=null&&sr.isSameCard(fto))
            	    {
                    	Collections.sort(cards, Card.trumpAwareOrder);
                    	return  cards.get(0);
                    }
                    // A played k-15 is answered only with l-16.
                    if(sr!=null&&sr.isSameCard(spl))
            	    {
                        if(containsCard(cards, fto)) {
                            return fto;
                    	}
                        Collections.sort(cards, Card.trumpAwareOrder);
                        return cards.get(0);
            	    }
                    // Trump is needed when the lead was trump or another suit holds the trick. If
                    // no trump holds the trick, the first trump in rankDescending order is played.
                    if(sr==null||!sr.getSuit().contentEquals(fr.getSuit())||fr.getSuit().contentEquals(GameSession.getInstance().trumpSuit))
                    {
                        if(sr==null||!sr.getSuit().contentEquals(GameSession.getInstance().trumpSuit)||fr.getSuit().contentEquals(sr.getSuit()))
                        {
                            ArrayList lst = new ArrayList();
                            for (int i=0;i<cards.size();i++  )
                            {
                                if(cards.get(i).getSuit().contentEquals(GameSession.getInstance().trumpSuit))
                                {
                                    lst.add(cards.get(i));
                                }
                            }
                            Collections.sort(lst, Card.rankDescending);
                            if (lst.size() > 0) {
                                return (Card) lst.get(0);
                            }
                            return cards.get(0);
                        }
                        // A trump other than 14 holds the trick: pick the first held trump in
                        // rankDescending order that outranks it, else throw the first card.
                        if(sr.getRank() != 14)
                        {
                            ArrayList lst = new ArrayList();
                            for (int i=0;i<cards.size();i++  )
					        {
						        if(cards.get(i).getSuit().contentEquals(GameSession.getInstance().trumpSuit))
						        {
							        lst.add(cards.get(i));
						        }
					        }
					        Collections.sort(lst, Card.rankDescending);
					        for(int i=0;i<lst.size();i++ )
					        {
						        if(((Card)lst.get(i)).getRank()>sr.getRank())
						        {
							        return (Card) lst.get(i);
						        }

					        }
					        return  cards.get(0);
                        }
                        // A trump 14 holds the trick. Only k-15 or l-16 is tried; without them
                        // execution drops to the final return.
                        if(containsCard(cards, spl)) {
                            return spl;
                        }
                        if(containsCard(cards, fto)) {
                            return fto;
                        }
                    }
                    else
                    {
                        // The led non-trump suit holds the trick: play the first trump in
                        // rankDescending order. With no trump, the final return plays the first
                        // card.
                        ArrayList lst = new ArrayList();
                        for (int i=0;i<cards.size();i++  )
                        {
                            if(cards.get(i).getSuit().contentEquals(GameSession.getInstance().trumpSuit))
                            {
                                lst.add(cards.get(i));
                            }
                        }
                        Collections.sort(lst, Card.rankDescending);
                        if (lst.size() > 0) {
                            return (Card) lst.get(0);
                        }
                    }
	            }

        }
		catch (Exception exc) {

			// Any exception in the rules above is logged and the first card in hand is played, so
			// a non-empty hand always yields a card. Three or more cards in animatedViews also end
			// here.
			exc.printStackTrace();
		}

		return cards.get(0);
    }

    /**
     * chooseCard builds its probe cards here and may return one of them, so the card it returns
     * can be a new object with the same suit and rank as a hand card rather than the instance held
     * in the player's column.
     */
    private Card createCard(String suitRank) {
        Card card = new Card(this);
        card.setCard(suitRank);
        return card;
    }

    /**
     * Returns the first position whose card matches the input, or -1 for a null card, an empty
     * list or no match.
     */
    private int indexOfCard(ArrayList cards, Card inputCard) {
        if (inputCard == null)
            return -1;
        int size = cards.size();
        if (size == 0)
            return -1;
        for (int i = 0; i < size; i++) {
            Card card = (Card) cards.get(i);
            if (card.isSameCard(inputCard))
                return i;
        }
        return -1;
    }

    /**
     * Compares rank and suit against the column at index 0 and returns -1 when absent. The card
     * must not be null.
     */
    private int indexInFirstColumn(Card card) {
        for (int i = 0; i < ((CardColumn) players.get(0)).getCards().size(); i++) {

        	Card c = (Card) ((CardColumn) players.get(0)).getCards().get(i);
            if(c.getRank()==card.getRank()&&c.getSuit().contentEquals(card.getSuit())){
                return i;
            }
        }
        return -1;
    }

	/**
	 * Returns the static field as it stands; it is null until something assigns it.
	 */
	public static PlayingActivity getInstance()
	{
		return instance;
	}
    /**
     * Horizontal offsets centred on 0, spaced by hc, the scaled card width plus 10%. Example with
     * hc = 100: 4 cards give -150, -50, 50, 150 and 3 cards give -100, 0, 100.
     */
    private ArrayList computeOffsets(int nCards) {

        int[] params = CardLayout.getCardSize();
        ArrayList ret = new ArrayList();
        int cardWidth =  params[0];
		float hc = cardWidth * CardLayout.scale*1.1f;
		if (nCards % 2 == 0) // Symmetrical.
		{
			for (int i = 0; i < nCards / 2; i++) {
					float p = i * hc + hc / 2.0f;
					ret.add(p);
					ret.add(0, -p);
			}

		} else {
			ret.add(0f);
			for (int i = 0; i < nCards / 2; i++) {
				float p = (i + 1) * hc;
				ret.add(p);
				ret.add(0, -p);
			}
		}
		return ret;

    }

    /**
     * Seats run 0, 1, 2 and wrap back to 0.
     */
    private static int nextIndex(int playerIndex) {
        if (playerIndex == 2)
            return 0;
        return playerIndex + 1;
    }

    /**
     * Vertical offsets centred on 0. Even counts step 80 for the first three pairs and 81 after,
     * so 4 cards give -160, -80, 80, 160. Odd counts add 0 and step 90 then 91, so 9 cards give
     * -361, -270, -180, -90, 0, 90, 180, 270, 361.
     */
    private ArrayList computePositions(int nCards) {
		ArrayList ret = new ArrayList();
        if (nCards % 2 == 0)// Even
        {

		    int deltaY = 0;
			for (int i = 0; i < nCards / 2; i++) {

				int vy ;
				if (i >= 3)
					vy = 81;
				else
					vy = 80;
				deltaY += vy;
				ret.add(deltaY);
				ret.add(0, -deltaY);
			}
		} else {
			ret.add(0);
			int deltaY = 0;
			for (int i = 0; i < nCards / 2; i++) {

				int vy ;
				if (i >= 3)
					vy = 91;
				else
					vy = 90;
				deltaY += vy;
				ret.add(deltaY);
				ret.add(0, -deltaY);
			}
		}
		return ret;
	}

    /**
     * Four entries over three seats, so the start seat appears twice: start 1 gives 1, 2, 0, 1.
     * Only seats 0 to 2 wrap; any other start just counts up.
     */
    private ArrayList cycleSequence(int start) {
        ArrayList ret = new ArrayList();
        for (int i = 0; i < 4; i++) {
            ret.add(start);
			if (start == 2)
				start = 0;
			else
				start++;
        }
        return ret;
    }

    /**
     * The selection flag is set before the playable cards are updated. The undo button only
     * appears once tricks holds an entry.
     */
    private void startRound() {
        awaitingSelection = true;
        updatePlayableCards();
        if (tricks.size() > 0)
        {
            undoButton.setVisibility(View.VISIBLE);
        }

    }


    private void moveCardToCenter(Card card, boolean isInitialTrick, final int playerIndex) {
        int centerPosition = indexForCard(((CardColumn) players.get(0)).getCards(), card);

        // The one-element array lets the decremented seat reach the Runnable, which may only
        // capture effectively final locals.
        final int[] playerIndexTemp = new int[1];
        playerIndexTemp[0] = playerIndex;
        // Both branches move one point to scores[0] from another seat, so the sum of scores never
        // changes. For example, {4,3,3} becomes {5,2,3} on the initial trick and {5,3,2}
        // otherwise.
        if (isInitialTrick) {
            GameSettings.getInstance().scoreS++;
            scores[0]++;
            scores[1]--;
            GameSettings.getInstance().pullTwice = false;
            GameSettings.getInstance().secondPullDone = true;
        } else {
            GameSettings.getInstance().scoreR++;
            scores[0]++;
            scores[2]--;
            GameSettings.getInstance().drawStarted = false;
            GameSettings.getInstance().drawDone = true;
        }

        playerIndexTemp[0]--;

        ((CardColumn) players.get(0)).getCards().add(centerPosition, card);
        animateTrick(500);
        // With no delayedRunner, beginRound is never called and play stops here.
        if (delayedRunner != null)
            delayedRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    beginRound((playerIndexTemp[0]), isInitialTrick);
                }
            }, 1000);
    }

    // Returns the seat that follows the seat whose role is 2, or -1 if no seat has that role.
    private int findWinnerSeat() {
        // Seat 2 holding role 2 leaves the default 0, so the result wraps to the first seat.
        int winnerSeat = 0;
        if (((CardColumn) players.get(0)).target == 2) {
            winnerSeat = 1;
        } else if (((CardColumn) players.get(1)).target == 2) {
            winnerSeat = 2;
        } else if (((CardColumn) players.get(2)).target != 2) {
            winnerSeat = -1;
        }
        return winnerSeat;
    }

    private void showCardText(String cardString, TextView cardTextView) {
        cardTextView.setText("");
        RankFilter rankFilter = new RankFilter(cardString);
        for (int i = 0; i < rankFilter.getRanks(getSortedHand()).size(); i++) {
            String rank = (String) rankFilter.getRanks(getSortedHand()).get(i);
            if (rank.contentEquals("11")) {
                cardTextView.setText(cardTextView.getText() + "J-");
            } else if (rank.contentEquals("12")) {
                cardTextView.setText(cardTextView.getText() + "Q-");
            } else if (rank.contentEquals("13")) {
                cardTextView.setText(cardTextView.getText() + "K-");
            } else if (rank.contentEquals("14")) {
                cardTextView.setText(cardTextView.getText() + "A-");
            } else if (rank.contentEquals("15")) {
                // Ranks 15 and 16 both show as "7" and are put in front rather than appended, so
                // they lead the text. For example, ranks 10, 11, 15 give "10-J-", then "7-10-J-",
                // and finally "7-10-J".
                cardTextView.setText("7-" + (cardTextView.getText()));
            } else if (rank.contentEquals("16")) {
                cardTextView.setText("7-" + (cardTextView.getText()));
            } else {
                cardTextView.setText(cardTextView.getText() + rank + "-");
            }
        }
        String erraticCardText = cardTextView.getText().toString();
        // Drops the trailing dash. An empty filter result shows "--" instead.
        if (erraticCardText.length() > 0) {
            erraticCardText = erraticCardText.substring(0, erraticCardText.length() - 1);
            cardTextView.setText(erraticCardText);
        } else {
            cardTextView.setText("--");
        }
        Log.d("String-->str", "" + cardTextView.getText());

    }

    private void initHandlers() {
        delayedRunner = new DelayedHandler(this, "GameHandler");
        GameConfig.playingHandler = new DelayedHandler(this, "PlayingHandler") {
            @Override
            public void handleMessage(Message message) {
                int messageType = message.what;
                if (messageType == 1) {
                    try {
                        // The payload is the JSONObject the sender built. It is re-parsed from its
                        // text, and a parse failure only logs and drops the message.
                        final int localSeatIndex = new JSONObject(message.obj.toString()).getInt("si");
                        findViewById(ViewIds.throwHintView).setVisibility(View.INVISIBLE);
                        messageText.setVisibility(View.INVISIBLE);
                        cancelAnimations();
                        // Seat 0 starts a round only while it still holds cards. Seats 1 and 2
                        // pick a card through chooseCard after 250 ms, or end the round when their
                        // hand is empty.
                        if (localSeatIndex == 0) {
                            startPulse((FrameLayout) findViewById(ViewIds.seatFrame0), 600, (FrameLayout) findViewById(ViewIds.tokenFrame0));
                            if (((CardColumn) players.get(0)).getCards().size() > 0) {
                                startRound();
                            }
                        } else {
                            if (localSeatIndex == 1) {
                                startPulse((FrameLayout) findViewById(ViewIds.seatFrame1), 600, (FrameLayout) findViewById(ViewIds.tokenFrame1));
                            } else if (localSeatIndex == 2) {
                                startPulse((FrameLayout) findViewById(ViewIds.seatFrame2), 600, (FrameLayout) findViewById(ViewIds.tokenFrame2));
                            }
                            if (((CardColumn) players.get(localSeatIndex)).getCards().size() > 0) {
                                if (delayedRunner != null)
                                    delayedRunner.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("PlayingActivity___", "run: ****************************************************************");
                                            Log.d("PlayingActivity___", "cardThrow=>centerCards: " + animatedViews.toString());
                                            Log.d("PlayingActivity___", "cardThrow=>localSeatIndex: " + localSeatIndex);
                                            Log.d("PlayingActivity___", "cardThrow=>cards: " + ((CardColumn) players.get(localSeatIndex)).getCards());
                                            Card thrownCard = chooseCard(localSeatIndex);
                                            // A null choice leaves the turn without a throw.
                                            // Nothing further is sent from here.
                                            if (thrownCard != null) {
                                                Log.d("PlayingActivity___", "cardThrow=>thrownCard: " + thrownCard);
                                                animateThrowCard(localSeatIndex, thrownCard);
                                            } else {
                                                Log.d("PlayingActivity___", "cardThrow=>" + "thrownCard: NULL");
                                            }
                                            Log.d("PlayingActivity___", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");

                                        }
                                    }, 250);
                            } else {
                                onRoundEnd();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (messageType == 6) {
                    try {
                        final int seatIndex = new JSONObject(message.obj.toString()).getInt("si");
                        selectTrump(seatIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (messageType == 2) {
                    Log.d("PlayingActivity___", "handleMessage: =>CARD_EXCHANGE");
                    // completeSup counts exchange messages since the last resetRound. The first
                    // three each schedule one handleExchange, and the fourth or any later one ends
                    // the exchange.
                    completeSup++;
                    if (completeSup <= 3) {
                        try {
                            AppFonts.gamePhase = GamePhase.CARD_EXCHANGE;
                            // The phase is saved before the delay, so a restore during the 1250 ms
                            // wait resumes in CARD_EXCHANGE.
                            saveGameState();
                            final int seatIndex = new JSONObject(message.obj.toString()).getInt("si");
                            if (delayedRunner != null)
                                delayedRunner.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleExchange(seatIndex);
                                    }
                                }, 1250);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppFonts.gamePhase = GamePhase.CARD_EXCHANGE_DONE;
                        saveGameState();
                        finishRound();
                    }
                } else if (messageType == 3) {
                    if (delayedRunner != null)
                        delayedRunner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Ads are turned off before the roles rotate and the next round
                                // starts.
                                hideAds = true;
                                updateAdVisibility();
                                resetRound();
                                advanceRound();
                            }
                        }, 1000);
                } else if (messageType == 4) {
                    // Sets the result flag before leaving so the dashboard sees it on return.
                    Dashboard.showResultPending = true;
                    leaveActivity();
                }
            }
        };
    }

    /**
     * Rebuilds the table from the saved phase. Each branch schedules the step that continues play
     * from that phase.
     */
    private void updateForPhase() {
        ((TextView) findViewById(ViewIds.bootAmountText)).setText("" + AppFonts.formatCoins(GameSession.getInstance().bootAmount));
        ((TextView) findViewById(ViewIds.roundText)).setText(String.valueOf(GameConfig.scoreBoard.size()+1)+"/"+GameSession.getInstance().totalRounds);
        ((CardColumn) players.get(0)).getSeatViews().getCoinsText().setText("" + AppFonts.formatCoins(GamePreferences.getCoins()));
        // Parks seat 0's cards at the bottom centre of the screen, so any following deal animates
        // them in from there.
        for (int i = 0; i < ((CardColumn) players.get(0)).getCards().size(); i++) {
            ((Card) ((CardColumn) players.get(0)).getCards().get(i)).setX(AppFonts.screenWidth / 2);
            ((Card) ((CardColumn) players.get(0)).getCards().get(i)).setY(AppFonts.screenHeight);
        }

        Log.d("mphase", "" + AppFonts.gamePhase);
        if (AppFonts.gamePhase == GamePhase.DEAL_START || AppFonts.gamePhase == GamePhase.GAME_START) {
            ((TextView) findViewById(ViewIds.bootAmountText)).setText(String.format("%s", AppFonts.formatCoins(GameSession.getInstance().bootAmount)));

            // continueGame selects the full deal. Otherwise only the first three cards are dealt.
            if (GameConfig.continueGame) {
                if (delayedRunner != null)
                    delayedRunner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dealCards();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 100);

            } else {
                if (delayedRunner != null)
                    delayedRunner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dealThreeCards();
                        }
                    }, 100);
            }
        } else if (AppFonts.gamePhase == GamePhase.FIRST_DEAL) {
            ((TextView) findViewById(ViewIds.bootAmountText)).setText(String.format("%s", AppFonts.formatCoins(GameSession.getInstance().bootAmount)));
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dealThreeCards();
                    }
                }, 100);

        } else if (AppFonts.gamePhase == GamePhase.SECOND_DEAL) {
            ((TextView) findViewById(ViewIds.bootAmountText)).setText(String.format("%s", AppFonts.formatCoins(GameSession.getInstance().bootAmount)));
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dealCards();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);


        } else if (AppFonts.gamePhase == GamePhase.CARD_EXCHANGE) {
            updateModeIcon();
            animateTrick(100);
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        arrangeCards();
                    }
                }, 200);
        } else if (AppFonts.gamePhase == GamePhase.CARD_EXCHANGE_DONE) {
            animateTrick(100);
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishRound();
                    }
                }, 100);
        } else if (AppFonts.gamePhase == GamePhase.REDEAL) {
            ((TextView) findViewById(ViewIds.bootAmountText)).setText(String.format("%s", AppFonts.formatCoins(GameSession.getInstance().bootAmount)));
            ((CardColumn) players.get(0)).getCards().clear();
            ((CardColumn) players.get(1)).getCards().clear();
            ((CardColumn) players.get(2)).getCards().clear();
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dealCards();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);

        } else if (AppFonts.gamePhase == GamePhase.TRUMP_SELECT || AppFonts.gamePhase == GamePhase.TRUMP_SELECT_AGAIN) {
            ((TextView) findViewById(ViewIds.bootAmountText)).setText(String.format("%s", AppFonts.formatCoins(GameSession.getInstance().bootAmount)));
            animateTrick(100);
            // The first seat with role 5 becomes current. If no seat has role 5, currentSeat keeps
            // its previous value.
            for (int i = 0; i < players.size(); i++) {
                if (((CardColumn) players.get(i)).target == 5) {
                    GameSession.getInstance().currentTurn = i;
                    break;
                }
            }

            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("playingHandler_6", "6");
                        if (GameConfig.playingHandler != null) {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("si", GameSession.getInstance().currentTurn);
                                Message message = new Message();
                                message.obj = params;
                                message.what = 6;
                                // The trump choice goes through message 6 rather than a direct
                                // call, so it runs on the handler like a live turn.
                                GameConfig.playingHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("playingHandler_6", "StaticDataFields.playingHandler != null");
                        }
                    }
                }, 1000);
        } else if (AppFonts.gamePhase == GamePhase.AFTER_EXCHANGE_DEAL) {
            updateModeIcon();
            animateTrick(100);
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dealCards();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 800);

        } else if (AppFonts.gamePhase == GamePhase.NEXT_PHASE) {
            updateModeIcon();
            animateTrick(100);
            scheduleNextStep();
        } else if (AppFonts.gamePhase == GamePhase.TRICK_COLLECT) {
            updateModeIcon();
            // A full set of three center cards is hidden and cleared before collecting. A partial
            // set is left as it is.
            if (animatedViews.size() == 3) {
                ((Card) animatedViews.get(0)).setVisibility(View.GONE);
                ((Card) animatedViews.get(1)).setVisibility(View.GONE);
                ((Card) animatedViews.get(2)).setVisibility(View.GONE);
                animatedViews.clear();
            }
            animateTrick(100);
            cardSlot.setVisibility(View.VISIBLE);
            centerTrumpImage.setVisibility(View.INVISIBLE);
            sendDelayedMessage(750);
        } else if (AppFonts.gamePhase == GamePhase.TRICK_PLAY) {
            updateModeIcon();
            animateTrick(100);
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.log("Card After Remove => " + ((CardColumn) players.get(0)).getCards().toString());
                        animateTrick(500);
                        if (animatedViews.size() == 3) {
                            // Find the seat whose center card takes the trick.
                            Card maxCard = null;
                            int cardIndex = 0;
                            for (Object key : animatedViews.keySet()) {
                                // Picks the trick winner in play order: the first center card
                                // starts as the best, and a later card replaces it only when
                                // beats says it beats the current best. A tie keeps the
                                // earlier card, because the LinkedHashMap iterates in insertion
                                // order.
                                if (maxCard == null || (maxCard != null && Card.beats(maxCard, (Card) animatedViews.get(key)))) {
                                    maxCard = (Card) animatedViews.get(key);
                                    // The map keys are seat indices (0 to 2), so the key, not the
                                    // loop position, names the seat that takes the trick.
                                    cardIndex = (int) key;
                                }
                            }
                            selectCardAt(cardIndex);
                        } else {
                            sendDelayedMessage(0);
                        }

                    }
                }, 500);
        } else if (AppFonts.gamePhase == GamePhase.ROUND_END) {
            updateModeIcon();
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordRoundScore();
                        onRoundEnd();
                    }
                }, 500);
        } else if (AppFonts.gamePhase == GamePhase.ROUND_RESULT) {
            updateModeIcon();
            evaluateRound();
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CardColumn) players.get(0)).getSeatViews().getTurnIndicator().clearAnimation();
                        ((CardColumn) players.get(0)).getSeatViews().getTurnIndicator().setVisibility(View.INVISIBLE);
                        ((CardColumn) players.get(1)).getSeatViews().getTurnIndicator().clearAnimation();
                        ((CardColumn) players.get(1)).getSeatViews().getTurnIndicator().setVisibility(View.INVISIBLE);
                        ((CardColumn) players.get(2)).getSeatViews().getTurnIndicator().clearAnimation();
                        ((CardColumn) players.get(2)).getSeatViews().getTurnIndicator().setVisibility(View.INVISIBLE);
                        tricks.clear();
                        cardPager.getAdapter().notifyDataSetChanged();
                        findViewById(ViewIds.roundInfoLayout).setVisibility(View.GONE);
                        // Any results dialog still showing is dismissed before a new one replaces
                        // the reference.
                        if (roundResultsDialog != null && roundResultsDialog.isShowing()) {
                            roundResultsDialog.dismiss();
                        }
                        roundResultsDialog = new RoundResultsDialog(PlayingActivity.this, false, GameConfig.scoreBoard,
                                players);
                    }
                }, 1500);
        } else if (AppFonts.gamePhase == GamePhase.ROUND_OVER) {
            // Once every round has a score, the game is marked complete and the scores are
            // emptied, so the next game counts from round 1.
            if (GameConfig.scoreBoard.size() == GameSession.getInstance().totalRounds) {
                GameConfig.gameCompleted = true;
                if (GameConfig.scoreBoard.size() > 0) {
                    GameConfig.scoreBoard.clear();
                }
            }
            // continueGame is set before sendStopMessage, so the restarted deal takes the full-deal
            // path.
            GameConfig.continueGame = true;
            sendStopMessage();
        } else if (AppFonts.gamePhase == GamePhase.GAME_OVER) {
            updateModeIcon();
            GameConfig.continueGame = true;
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendStopMessage();
                    }
                }, 500);
        }
    }

    /**
     * indexOfCard gives -1 for a card that is not in the deck.
     */
    private boolean containsCard(ArrayList deck, Card cardToCheck) {
        return indexOfCard(deck, cardToCheck) != -1;
    }

    private void resetRound() {
        trumpSelected = false;
        if (playedCards.size() > 0)
            playedCards.clear();
        // Rotate the seat roles for the next round: 5 -> 2, 3 -> 5, 2 -> 3.
        for (int i = 0; i < players.size(); i++) {
            if (((CardColumn) players.get(i)).target == 5) {
                ((CardColumn) players.get(i)).target = 2;
            } else if (((CardColumn) players.get(i)).target == 3) {
                ((CardColumn) players.get(i)).target = 5;
            } else if (((CardColumn) players.get(i)).target == 2) {
                ((CardColumn) players.get(i)).target = 3;
            }
        }
        final CardColumn player0 = ((CardColumn) players.get(0));
        final CardColumn player2 = ((CardColumn) players.get(2));
        ((CardColumn) players.get(1)).handsWon = (0);
        player2.handsWon = (0);
        player0.handsWon = (0);
        ((CardColumn) players.get(0)).getSeatViews().getBidText().setText(" ");
        ((CardColumn) players.get(1)).getSeatViews().getBidText().setText(" ");
        ((CardColumn) players.get(2)).getSeatViews().getBidText().setText(" ");
        ((CardColumn) players.get(0)).getSeatViews().getDealerIcon().setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(1)).getSeatViews().getDealerIcon().setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(2)).getSeatViews().getDealerIcon().setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(0)).getCards().clear();
        ((CardColumn) players.get(2)).getCards().clear();
        ((CardColumn) players.get(1)).getCards().clear();
        centerTrumpImage.setVisibility(View.GONE);
        cardSlot.setVisibility(View.GONE);
        animatedViews.clear();
        // Resets the exchange counter so the next round's exchange again allows three steps.
        completeSup = 0;
        setSchedulersPaused(false);
    }

    private void showExitDialog() {
        // Play is paused while the dialog is up. Every path that stays in the game calls onResume
        // again.
        onPause();
        dialogOpen = true;
        DialogBuilder.DialogButtonListener saveExitListener = new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialogOpen = false;
                // In a coin game the data is saved and no result is shown. Otherwise the result
                // screen is flagged.
                if (GamePreferences.isCoinGame()) {
                    Dashboard.showResultPending = false;
                    GamePreferences.getInstance().dataSync.save(new BooleanCallback() {
                        @Override
                        public void onResult(boolean value) {
                            super.onResult(value);
                        }
                    });

                } else {
                    Dashboard.showResultPending = true;
                }
                dialog.dismiss();
                leaveActivity();
            }
        };
        DialogBuilder.DialogButtonListener exitListener = new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialogOpen = false;
                // In a coin game, EXIT forfeits: the round scores are dropped and the game will
                // not continue. In other games this listener backs the CANCEL button and only
                // resumes play.
                if (GamePreferences.isCoinGame()) {
                    GameConfig.scoreBoard.clear();
                    Dashboard.showResultPending = true;
                    GameConfig.continueGame = false;
                    dialog.dismiss();
                    leaveActivity();
                } else {
                    onResume();
                    dialog.dismiss();
                }
            }
        };
        DialogBuilder.DialogButtonListener closeListener = new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialogOpen = false;
                onResume();
                dialog.dismiss();
            }
        };
        String body;
        if (GamePreferences.isCoinGame()) {
            body = "If you leave the table,you will lose your Boot Amount.";
        } else {
            body = "Are you sure you want to leave the game?";
        }
        if (!isFinishing()) {
            // Only the coin-game dialog sets a close listener. The other dialog is closed only
            // through its two buttons.
            if (GamePreferences.isCoinGame()) {
                Dialog exitDialog = new DialogBuilder(this, "ARE YOU SURE ?").setMessage(body).
                        setPositiveButton("SAVE & EXIT", DrawableIds.buttonBackground, saveExitListener).
                        setNegativeButton("EXIT", DrawableIds.buttonBackground, exitListener).
                        setCloseListener(closeListener).show();
                // Shown dialogs are kept in dialogs.
                dialogs.add(exitDialog);
            } else {
                Dialog exitDialog = new DialogBuilder(this, "ARE YOU SURE ?").setMessage(body).
                        setPositiveButton("EXIT", DrawableIds.buttonBackground, saveExitListener).
                        setNegativeButton("CANCEL", DrawableIds.buttonBackground, exitListener).show();
                dialogs.add(exitDialog);
            }
        }
    }

    private void cancelAnimations() {
        for (int i = 0; i < pulseViews.size(); i++) {
            // Running view animations are cancelled and the views hidden. The AnimatorSets stay in
            // the list after their children are cancelled.
            if (((ImageView) pulseViews.get(i)).getAnimation() != null) {
                ((ImageView) pulseViews.get(i)).getAnimation().cancel();
            }
            ((ImageView) pulseViews.get(i)).setVisibility(View.GONE);
        }
        for (int i = 0; i < pulseAnimators.size(); i++) {
            for (int j = 0; j < ((AnimatorSet) pulseAnimators.get(i)).getChildAnimations().size(); j++) {
                if (((AnimatorSet) pulseAnimators.get(i)).getChildAnimations().get(j) != null) {
                    ((Animator) ((AnimatorSet) pulseAnimators.get(i)).getChildAnimations().get(j)).cancel();
                }

            }
        }
    }

    final void advanceDealer() {
        // Cycles the current seat 0 to 1, 1 to 2, and 2 to 0. Any other value is left unchanged,
        // but the start message is still scheduled.
        if (GameSession.getInstance().currentTurn == 0) {
            GameSession.getInstance().currentTurn = 1;
        } else if (GameSession.getInstance().currentTurn == 1) {
            GameSession.getInstance().currentTurn = 2;
        } else if (GameSession.getInstance().currentTurn == 2) {
            GameSession.getInstance().currentTurn = 0;
        }
        scheduleStartMessage();
    }

    private void leaveActivity() {
        releaseHandlers();
        // Clears the static reference so it does not outlive this activity.
        instance = null;
        finish();
        overridePendingTransition(0, AttrIds.exitAnim);
    }

	/**
	 * The 10 slot positions must be ready before any card moves out. The what=2 message carries
	 * the current round as "si" and goes out 500 ms later. Nothing is sent if delayedRunner is
	 * null.
	 */
	private void scheduleStartMessage() {
		xPositions = getSlotPositions(10, true);
		yPositions = getSlotPositions(10, false);
		if (delayedRunner!=null)
		delayedRunner.postDelayed(new Runnable() {
			@Override
			public void run() {

				JSONObject msg_dialog = new JSONObject();
				try {
					msg_dialog.put("si", GameSession.getInstance().currentTurn);
					Message msgObj = new Message();
					msgObj.obj = msg_dialog;
					msgObj.what = 2;
					Log.d("playingHandler_1", "" + GameConfig.playingHandler);
					GameConfig.playingHandler.sendMessage(msgObj);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}, 500L);
	}


	private void showCoinFloat(int startFrame, final long reward, final ActionCallback callback) {
		int delta = MyBaseClassActivity.scaleByWidth(25);
		int[] coords = new int[2];
		((CardColumn)players.get(startFrame)).getSeatViews().getProfileIcon().getLocationInWindow(coords);
		TextView coinText = new TextView(this);
        coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(15));
        coinText.setTypeface(AppFonts.gameFont);
        coinText.setX((float)coords[0]);
        // Zero takes the else branch, so it shows "-" in the loss color. A positive amount falls
        // from delta above onto the icon, and the rest rise from the icon by delta.
        if (reward > 0) {
        	coinText.setTextColor(getResources().getColor(LayoutIds.gainTextColor));
			coinText.setText("+" + AppFonts.formatCoins(Math.abs(reward)) + " Coins.");
        } else {
        	coinText.setTextColor(getResources().getColor(LayoutIds.lossTextColor));
			coinText.setText("-" + AppFonts.formatCoins(Math.abs(reward)) + " Coins.");
		}
        ((FrameLayout)findViewById(ViewIds.coinLayer)).addView(coinText, new FrameLayout.LayoutParams(-2, -2));
		ObjectAnimator animator;
		if (reward > 0) {
			animator = ObjectAnimator.ofFloat((View)coinText, View.Y, new float[]{(float)(coords[1] - delta), (float)coords[1]});
		} else {
			animator = ObjectAnimator.ofFloat((View)coinText, View.Y, new float[]{(float)coords[1], (float)(coords[1] - delta)});
		}
		animator.setDuration(1000);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Only a positive reward marks and saves coinsWon. It happens as the float starts,
				// not when it ends.
				if (reward > 0) {
					AppFonts.gamePhase = GamePhase.coinsWon;
					PlayingActivity.this.saveGameState();
				}
				if (callback !=null)
				callback.onStart();
			}
			@Override
			public void onAnimationCancel(Animator animation) {

			}
			// ObjectAnimator calls onAnimationEnd after a cancel as well. The text is removed and
			// the callback completes in both cases.
			@Override
			public void onAnimationEnd(Animator animation) {
				if (coinText.getParent()!=null)
				((ViewGroup)coinText.getParent()).removeView(coinText);
				if (callback !=null)
				callback.onComplete();
			}
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}

	/**
	 * what=3 is sent only when a handler exists. Otherwise the call does nothing.
	 */
	public static void sendStopMessage() {
		if (GameConfig.playingHandler!=null) {
			Message msgObj = new Message();
			msgObj.what = 3;
			GameConfig.playingHandler.sendMessage(msgObj);
		}
	}

	private void beginRound() {
		// With totalRounds equal to 1, there is no buy-in, no games-played count and no rules hint. It
		// goes straight to the dealer draw.
		if (GameSession.getInstance().totalRounds!=1) {
		AppFonts.gamePhase = GamePhase.buyInStart;
		final ActionCallback callback = new ActionCallback() {
			public void onComplete() {
				try {
					
					if (GameSession.getInstance().totalRounds!=1)
					GamePreferences.setGamesPlayed(GamePreferences.getGamesPlayed()+1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				((TextView) findViewById(ViewIds.roundText)).setText(GameConfig.scoreBoard.size()+1 + "/" + GameSession.getInstance().totalRounds);
				messageText.setVisibility(View.INVISIBLE);
				for (int i = 0; i < 3; i++) {
					final int seat = i;
					// All three seats pay the buy-in, but only seat 0's callback plays the sound,
					// advances and saves the phase, and deals. This way dealing starts once, not
					// three times.
					showCoinFloat(seat, -GameSession.getInstance().bootAmount, new ActionCallback() {
						@Override
						public void onComplete() {
							if (seat == 0) {
								AppFonts.gamePhase = GamePhase.buyInPaid;
								PlayingActivity.this.saveGameState();
								// A known dealer deals at once. Otherwise three cards are drawn to
								// choose one.
								if (GameConfig.continueGame) {
									if (delayedRunner!=null) {
									delayedRunner.postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														PlayingActivity.this.dealCards();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											},100);
									}
								} else {
									if (delayedRunner!=null)
									delayedRunner.postDelayed(new Runnable() {
											@Override
											public void run() {
												PlayingActivity.this.dealThreeCards();
											}
										},100);
								}
							}
						}
						@Override
						public void onStart() {
							if (seat == 0) {
								SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.coinSound);
							}
							((CardColumn)players.get(seat)).placeBet(GameSession.getInstance().bootAmount);
						}
					});
				}
				}
			public void onStart() { }
		};
		// The flag is cleared before the dialog is shown, so the hint appears only once. The
		// buy-in waits until OK is pressed.
		if (GamePreferences.isRulesHintPending()) {
				GamePreferences.setRulesHintPending(false);
				dialogOpen = true;
				Dialog dialog = new DialogBuilder(this,"Message")
		        .setMessage("7's are higher than all other cards,\nYou can change Rules in Setting Menu.")
		        .setButton("OK", DrawableIds.buttonBackground, new DialogBuilder.DialogButtonListener() {					
					public void onClick(Dialog dialog) {
						dialog.dismiss();
						dialogOpen = false;
						callback.onComplete();
					}
				}).show();
				dialogs.add(dialog);
		    }else {
				callback.onComplete();
			}
		}else {
			dealThreeCards();
		}
	}

	private void showLevelUpDialog(final String msg, final long coin) {
		new DialogBuilder(this,"LEVEL UP")
			.setMessage(msg)
			.setButton("COLLECT",DrawableIds.buttonBackground, new DialogBuilder.DialogButtonListener() {

				@Override
				public void onClick(Dialog dialog) {
					dialog.dismiss();
					collectLevelUpCoins(coin);
				}
			}).show();
		}

		private ImageView createCardView() {
			int[] cardDimensions = CardLayout.cardSize();
			ImageView card = new ImageView(this);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardDimensions[0], cardDimensions[1]);
			FrameLayout container = findViewById(ViewIds.cardLayer);
			container.addView(card, layoutParams);
			// The card is centered horizontally on the deck anchor, at x minus half the card
			// width.
			card.setX(findViewById(ViewIds.deckAnchor).getX() - cardDimensions[0] / 2);
			card.setY(findViewById(ViewIds.deckAnchor).getY());
			card.setScaleX(CardLayout.deckScale);
			card.setScaleY(CardLayout.deckScale);
			return card;
		}

	/**
	 * With delayedRunner set to null, every later "if (delayedRunner!=null)" guard skips
	 * scheduling. The static playingHandler is stopped and emptied but stays set.
	 */
	private void releaseHandlers() {
		if (delayedRunner !=null) {
			delayedRunner.stop();
			delayedRunner.removeCallbacksAndMessages(null);
			delayedRunner.removeCallbacks(null);
			delayedRunner = null;
		}
		if (GameConfig.playingHandler !=null) {
			GameConfig.playingHandler.stop();
			GameConfig.playingHandler.removeCallbacksAndMessages(null);
			GameConfig.playingHandler.removeCallbacks(null);
		}
	}

	/**
	 * A hand card starts invisible at seat 0's card anchor, at hand scale and size cardWidth by
	 * cardHeight.
	 */
	private Card createCard() {
		Card cardView = new Card(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardWidth, cardHeight);
		cardView.setLayoutParams(layoutParams);
		cardView.bringToFront();
		cardView.setVisibility(View.INVISIBLE);
		float x = ((CardColumn)players.get(0)).getSeatViews().getCardAnchor().getX();
		float y = ((CardColumn)players.get(0)).getSeatViews().getCardAnchor().getY();
		cardView.setX(x);
		cardView.setY(y);
		cardView.setScaleX(CardLayout.handScale);
		cardView.setScaleY(CardLayout.handScale);
		FrameLayout container = (FrameLayout) findViewById(ViewIds.cardLayer);
		container.addView(cardView, layoutParams);
		return cardView;
	}

	final void drawCardToColumn(final boolean targetIsOpponent, final int index) {
			// true picks seat 1 and false picks seat 2. Seat 0 is never the target.
			final int targetIndex = targetIsOpponent ? 1 : 2;
			if (delayedRunner!=null)
			delayedRunner.postDelayed(new Runnable() {
				@Override
				public void run() {
					final int[] coords = new int[2];
					((CardColumn)players.get(targetIndex)).getSeatViews().getCardAnchor().getLocationInWindow(coords);
					// After sorting by trumpAwareOrder, remove(0) takes the first card in that
					// order. An empty hand throws here.
					Collections.sort(((CardColumn)players.get(targetIndex)).getCards(), Card.trumpAwareOrder);
					Card card = (Card) ((CardColumn)players.get(targetIndex)).getCards().remove(0);
					card.showBack();
					card.setVisibility(View.GONE);
					card.setX(coords[0]);
					card.setY(coords[1]);
					moveCardToCenter(card, targetIsOpponent, index);
				}
			}, 300);
	}

	/**
	 * The message and its "si" round are built now, not when the delay runs out. A round change in
	 * between is not reflected in what is sent.
	 */
	private void sendDelayedMessage(int delay) {
			JSONObject JSONObject = new JSONObject();
			try {
				JSONObject.put("si", GameSession.getInstance().currentTurn);
				final Message rp = new Message();
				rp.obj = JSONObject;
				rp.what = 1;
				if (delayedRunner!=null)
				delayedRunner.postDelayed(new Runnable() {
							@Override
							public void run() {
								Log.d("playingHandler_5", "" + GameConfig.playingHandler);
								GameConfig.playingHandler.sendMessage(rp);
							}
						}, delay);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}


	private void moveCardOut(int indexV) {
		awaitingSelection = false;
		// Clearing both listeners keeps the card from being played again while it animates.
		Card card = (Card) ((CardColumn)players.get(0)).getCards().remove(indexV);
		card.setOnTouchListener(null);
		card.setOnClickListener(null);
		// trickIndex selects one of the 10 slots from scheduleStartMessage. It must be below 10.
		ObjectAnimator xAnim = ObjectAnimator.ofFloat(card, View.X, new float[]{xPositions[GameSettings.getInstance().trickIndex]});
		ObjectAnimator yAnim = ObjectAnimator.ofFloat(card, View.Y, new float[]{yPositions[GameSettings.getInstance().trickIndex]});
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(card, View.SCALE_X, CardLayout.trickScale);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(card, View.SCALE_Y, CardLayout.trickScale);
		// This rotation ends with the move and scale set, so animateTrick starts once the card
		// reaches its slot, before the flip.
		Animator rotInit = ObjectAnimator.ofFloat(card, View.ROTATION, new float[]{0.0F});
		  rotInit.addListener(new Animator.AnimatorListener() {
			    @Override
			    public void onAnimationStart(Animator a) {}
			    @Override
			    public void onAnimationEnd(Animator a) {
					animateTrick(500);
			        }
			    @Override
			    public void onAnimationCancel(Animator a) {}
			    @Override
			    public void onAnimationRepeat(Animator a) {}
			  });
		// The face swaps to the back 400 ms into the 800 ms flip, at about 90 degrees, when the
		// card is edge-on. updateImage runs at the flip's start.
		ObjectAnimator rotY = ObjectAnimator.ofFloat(card, View.ROTATION_Y, new float[]{0.0F, 180.0F});
		rotY.setDuration(800);
		rotY.setStartDelay(200);
		rotY.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				card.updateImage();
				if (delayedRunner!=null)
				delayedRunner.postDelayed(new Runnable() {
					@Override
					public void run() {
						card.showBack();
					}
				}, 400);
			}
			@Override
			public void onAnimationCancel(Animator animation) {}
			// Resetting rotationY first keeps the card from showing mirrored in the receiving
			// hand. add(trickIndex, card) needs trickIndex to be no larger than that hand's size.
			// The card counts as moved from seat 0 to the receiving seat in scores.
			@Override
			public void onAnimationEnd(Animator animation) {
				  card.setRotationY(0);
					if (GameSettings.getInstance().selectingFromFirst){
						GameSettings.getInstance().firstTakeCount--;
						((CardColumn)players.get(1)).getCards().add(GameSettings.getInstance().trickIndex,card);
						scores[1]++;
						scores[0]--;
						GameSettings.getInstance().scoreP++;
						GameSettings.getInstance().firstTakeDone=true;
						GameSettings.getInstance().firstTakeStarted=false;
					}else {
						GameSettings.getInstance().secondTakeCount--;
						((CardColumn)players.get(2)).getCards().add(GameSettings.getInstance().trickIndex,card);
						scores[2]++;
						scores[0]--;
						GameSettings.getInstance().scoreQ++;
						GameSettings.getInstance().secondTakeDone=true;
						GameSettings.getInstance().secondTakeStarted=false;
					}
				// Both indices are set to -1 so no stale pick carries into the next selection or
				// collection.
				GameSettings.getInstance().firstTakeIndex=-1;
				GameSettings.getInstance().secondTakeIndex=-1;
					if (GameSettings.getInstance().selectingFromFirst) {
						if (GameSettings.getInstance().firstTakeCount>0)
						animateCardSelection(true);
						else
						collectCardsToHand();
					}
					else{
						if (GameSettings.getInstance().secondTakeCount>0)
						animateCardSelection(false);
						else
						collectCardsToHand();
					}
			}
			@Override
			public void onAnimationRepeat(Animator animation) {}
		});
		AnimatorSet scale = new AnimatorSet();
		scale.playTogether(xAnim, yAnim,scaleXAnim,scaleYAnim,rotInit);
		scale.setDuration(800);
		AnimatorSet scaleMe = new AnimatorSet();
		scaleMe.play(scale).before(rotY);
		scaleMe.start();
	}


	/**
	 * Returns the position the card would take among the list's cards in natural order. For a list
	 * with 2 and 9 and a card 5, that is 1. A null card gives 0.
	 */
	private int indexForCard(ArrayList list, Card card) {
		if (card == null) {
			return 0;
		}
		final ArrayList<Card> cards = new ArrayList<>();
		cards.addAll(list);
		Collections.sort(cards);
		cards.add(card);
		Collections.sort(cards);
		return cards.indexOf(card);
	}

    private void dealThreeCards() {
        AppFonts.gamePhase = GamePhase.dealerDraw;
		reset();
		final List<ImageView> views = new ArrayList<>();
        List<String> deck = new ArrayList<>(CardLayout.dealerCards);
        Collections.shuffle(deck);
        DebugLog.log(" THREE Cards => " + deck.toString());
        // Each dealer card string needs a "-" followed by an integer. Otherwise split or parseInt
        // throws here.
        int count = Integer.parseInt(deck.get(0).split("-")[1]);
  	  	for (int i = 0; i < 3; i++) {
			views.add(createCardView());
		}
  	  	views.get(0).setBackgroundResource(0);
  	  	views.get(1).setBackgroundResource(0);
  	  	views.get(2).setBackgroundResource(0);
  	  	views.get(0).setImageResource(0);
  	  	views.get(1).setImageResource(0);
  	  	views.get(2).setImageResource(0);
  	  	views.get(0).setBackgroundResource(DrawableIds.drawCardFirst);
  	  	views.get(1).setBackgroundResource(DrawableIds.drawCardSecond);
  	  	views.get(2).setBackgroundResource(DrawableIds.drawCardThird);
  	  	float[] start = new float[]{findViewById(ViewIds.deckAnchor).getX() - CardLayout.cardSize()[0]/2.0F, findViewById(ViewIds.deckAnchor).getY()-CardLayout.cardSize()[1]/7.0F};
        // The first drawn card decides how many hands each seat has to make.
        if (count == 5) {
			animCount = 0;
			GameSession.getInstance().currentTurn=1;
            GameSession.getInstance().endTurn=0;
			((CardColumn) players.get(1)).target = 5;
			((CardColumn) players.get(2)).target = 3;
			((CardColumn) players.get(0)).target = 2;
        } else if (count == 3) {
			animCount = 1;
			GameSession.getInstance().currentTurn=2;
            GameSession.getInstance().endTurn=1;
			((CardColumn) players.get(1)).target = 2;
			((CardColumn) players.get(2)).target = 5;
			((CardColumn) players.get(0)).target = 3;
        } else if (count == 2) {
			animCount = 2;
			GameSession.getInstance().currentTurn=0;
            GameSession.getInstance().endTurn=2;
			((CardColumn) players.get(1)).target = 3;
			((CardColumn) players.get(2)).target = 2;
			((CardColumn) players.get(0)).target = 5;
        }
		AppFonts.gamePhase = GamePhase.dealerChosen;
        saveGameState();
		awaitingSelection = false;
  	  	
		final int r2 = cardHeight / 2;
		final int[] topPos = new int[2];
		((CardColumn) players.get(0)).getSeatViews().getCardAnchor().getLocationInWindow(topPos);
        // These animators get no target yet; setTarget assigns one of the three views further
        // down. Movement is an offset from start by r2, not toward the seat anchors.
        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(null, View.X, new float[]{start[0], start[0]});
        ObjectAnimator moveRight = ObjectAnimator.ofFloat(null, View.Y, new float[]{start[1], start[1]+r2});
		AnimatorSet lopEle = new AnimatorSet();
		lopEle.playTogether(moveLeft, moveRight);
        lopEle.setDuration(1000);
        int[] rightPos = new int[2];
        ((CardColumn) players.get(2)).getSeatViews().getCardAnchor().getLocationInWindow(rightPos);
        ObjectAnimator moveLeft1 = ObjectAnimator.ofFloat(null, View.X, new float[]{start[0], start[0]+r2});
        ObjectAnimator moveRight1 = ObjectAnimator.ofFloat(null, View.Y, new float[]{start[1], start[1]-r2/2});
        ObjectAnimator moveRightr = ObjectAnimator.ofFloat(null, View.ROTATION, new float[]{0, 45});
		AnimatorSet lopEler2 = new AnimatorSet();
        lopEler2.playTogether(moveRight1, moveLeft1,moveRightr);
        lopEler2.setDuration(1000);
        int[] leftPos = new int[2];
        ((CardColumn) players.get(1)).getSeatViews().getCardAnchor().getLocationInWindow(leftPos);
        ObjectAnimator moveLeft2 = ObjectAnimator.ofFloat(null, View.X, new float[]{start[0], start[0]-r2});
        ObjectAnimator moveRight2 = ObjectAnimator.ofFloat(null, View.Y, new float[]{start[1], start[1]-r2/2});
        ObjectAnimator moveRightr2 = ObjectAnimator.ofFloat(null, View.ROTATION, new float[]{0, -45});
		AnimatorSet lopEler3 = new AnimatorSet();
        lopEler3.playTogether(moveLeft2, moveRight2,moveRightr2);
        lopEler3.setDuration(1000);
        
        // Only lopEle gets a listener. All three sets last 1000 ms, so its end also stands for the
        // other two. It removes all three views and deals 2000 ms later.
        lopEle.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator anim) {
					SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.dealSound);
				}
				@Override
				public void onAnimationCancel(Animator anim) {
				}
				@Override
				public void onAnimationEnd(Animator anim) {
					if (delayedRunner!=null)
					delayedRunner.postDelayed(new Runnable() {
						@Override
	                     public void run() {
							for (int i = 0; i < 3; i++) {
								((ViewGroup) views.get(i).getParent()).removeView(views.get(i));
							}
							views.clear();
							try {
								PlayingActivity.this.dealCards();
							} catch (Exception e) {
								e.printStackTrace();
							}
	                    }
					},2000);
				}
				@Override
				public void onAnimationRepeat(Animator anim) {
				}
			});
        // Whichever seat makes 5 hands, the first image goes to that seat, the second to the seat
        // making 3, and the third to the seat making 2. The three animator sets stay fixed per
        // direction: lopEle moves down for seat 0, lopEler2 tilts right for seat 2, and lopEler3
        // tilts left for seat 1.
        if (((CardColumn) players.get(1)).target==5) {
            lopEler3.setTarget(views.get(0));
            lopEler2.setTarget(views.get(1));
            lopEle.setTarget(views.get(2));
        } else if (((CardColumn) players.get(2)).target==5) {
            lopEler2.setTarget(views.get(0));
            lopEle.setTarget(views.get(1));
            lopEler3.setTarget(views.get(2));
        } else if (((CardColumn) players.get(0)).target==5) {
            lopEle.setTarget(views.get(0));
            lopEler3.setTarget(views.get(1));
            lopEler2.setTarget(views.get(2));
        }

        lopEle.start();
        lopEler2.start();
        lopEler3.start();
    }
 
    private void animateCardFlight(final boolean isPlayer2, final boolean isPlayer1, final int timestamp, final int tokenCount) {
    	// A one-element array lets the listeners and this method share and lower the same counter.
    	// Each slide started here takes one off.
    	final int[] nodesLeft = new int[1];
		nodesLeft[0] = timestamp;
		int[] r = CardLayout.cardSize();
		int[] tL = new int[2];
		((CardColumn) players.get(2)).getSeatViews().getCardAnchor().getLocationInWindow(tL);
		int[] tR = new int[2];
		((CardColumn) players.get(1)).getSeatViews().getCardAnchor().getLocationInWindow(tR);
		final ImageView tokenA = new ImageView(this);
		tokenA.setImageResource(DrawableIds.flightImage);
		if (tokenA.getParent() == null) {
		FrameLayout tokenSlot =  findViewById(ViewIds.cardLayer);
		tokenSlot.addView(tokenA, new FrameLayout.LayoutParams(r[0], r[1]));
		}
		tokenA.setScaleX(CardLayout.tableScale);
		tokenA.setScaleY(CardLayout.tableScale);
		tokenA.setVisibility(View.GONE);
		ObjectAnimator slideLeftX = ObjectAnimator.ofFloat(tokenA, View.X, new float[]{(float) tL[0]});
		ObjectAnimator slideLeftY = ObjectAnimator.ofFloat(tokenA, View.Y, new float[]{(float) tL[1]});
		AnimatorSet slideLeftSet = new AnimatorSet();
		slideLeftSet.playTogether(new Animator[]{slideLeftX, slideLeftY});
		slideLeftSet.setDuration((long) animDuration);
		ObjectAnimator slideRightX = ObjectAnimator.ofFloat(tokenA, View.X, new float[]{(float) tR[0]});
		ObjectAnimator slideRightY = ObjectAnimator.ofFloat(tokenA, View.Y, new float[]{(float) tR[1]});
		AnimatorSet slideRightSet = new AnimatorSet();
		slideRightSet.playTogether(new Animator[]{slideRightX, slideRightY});
		slideRightSet.setDuration((long) animDuration);
		slideLeftSet.addListener(new TokenSlideOutListener(this, tokenA, tR, isPlayer1, slideRightSet, nodesLeft, tokenCount));
		slideRightSet.addListener(new TokenSlideInListener(this, tokenA, tL, isPlayer2, slideLeftSet, nodesLeft, tokenCount));
		// If both flags are true, both slides start and the count drops by 2. If neither is true,
		// nothing starts and the token stays GONE in the layer.
		if (isPlayer2) {
			tokenA.setX((float) tL[0]);
			tokenA.setY((float) tL[1]);
			nodesLeft[0] = nodesLeft[0] - 1;
			slideRightSet.start();
		}
		if (isPlayer1) {
			tokenA.setX((float) tR[0]);
			tokenA.setY((float) tR[1]);
			nodesLeft[0] = nodesLeft[0] - 1;
			slideLeftSet.start();
		}
	}
    
    /**
     * The card is added with the very same LayoutParams object as imageView. Setting width and
     * height here resizes imageView's params too.
     */
    private void replaceWithCard(ImageView imageView, int rt, Card card) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
		FrameLayout container = (FrameLayout) findViewById(ViewIds.cardLayer);
		layoutParams.width = cardWidth;
		layoutParams.height = cardHeight;
		container.addView(card, layoutParams);
		card.setX(imageView.getX());
		card.setY(imageView.getY());
		card.setScaleX(CardLayout.tableScale);
		card.setScaleY(CardLayout.tableScale);
		card.setRotation(rt);
	}


	/**
	 * With extra set, returns i x positions spread around handArea, shifted by half the screen
	 * width. Otherwise it returns i identical y positions just below the top of giveCardPanel.
	 */
	private float[] getSlotPositions(int i, boolean extra) {
		float[] copyNPositions = new float[i];
		int[] screenArr = new int[2];
		if (extra) {
			findViewById(ViewIds.handArea).getLocationInWindow(screenArr);
			int x = 0 + CardLayout.getScreenSize()[0] / 2;
			ArrayList<Integer> yvalues_actual = computePositions(i);
			for (int l = 0; l < yvalues_actual.size(); l++) {
				copyNPositions[l] = yvalues_actual.get(l) + (screenArr[0] - x);
			}
		} else {
			findViewById(ViewIds.giveCardPanel).getLocationInWindow(screenArr);


			for (int j = 0; j < i; j++) {

				// Every slot gets the same y: the panel's window top plus 12 scaled units.
				copyNPositions[j] = screenArr[1] + scaleByWidth(12);
			}

		}

		return copyNPositions;

	}

	/**
	 * Places the card at the view's position, applies the shared CardLayout scale and sets the
	 * rotation to i.
	 */
	private void applyCardTransform(ImageView imageView, int i, Card card) {
		card.setX(imageView.getX());
		card.setY(imageView.getY());


		card.setScaleX(CardLayout.scale);
		card.setScaleY(CardLayout.scale);
		card.setRotation(i);
	}

	/**
	 * Returns i x positions: the view's window x plus offsets spaced about 9 dp apart.
	 */
	private float[] computeXOffsets(int i, ImageView imageView) {
		float[] mNPositions = new float[i];
		int[] screenArray = new int[2];
		imageView.getLocationInWindow(screenArray);


		ArrayList<Float> xvalues_actual = computeCardOffsets(i, AppFonts.density * 9.0F);
		Log.e("Rotation+xPos", "" + xvalues_actual);
		for (int j = 0; j < i; j++) {

			mNPositions[j] = screenArray[0] + xvalues_actual.get(j);
		}
		return mNPositions;

	}

	/**
	 * Pays the coin amount for the current stage, then advances the stage, which stops at 3, and
	 * starts that stage's countdown.
	 */
	private void scheduleNextRound() {
		final long reward = GameConfig.coinRewards[GameConfig.stage];
		showCoinFloat(0, reward, new ActionCallback() {
			@Override
			public void onStart() {
				((CardColumn) players.get(0)).addCoins(reward);
				int stage = GameConfig.stage;
				if (stage != 3) {
					GameConfig.stage = stage + 1;
				}
				// The countdown uses the new stage and converts seconds to milliseconds, e.g. 30
				// becomes 30000.
				startCountdown((long) (GameConfig.countdownSeconds[GameConfig.stage] * 1000));
			}

			@Override
			public void onEnd() {
			}
		});
	}

	/**
	 * Returns y positions in a sine-shaped fan. Each is the hand view's window top plus half of
	 * cardHeight, minus the card's lift.
	 */
	private float[] computeYOffsets(Activity activity, int total, ImageView handView, int cardHeight) {
		float[] positions = new float[total];
		int[] screenLocation = new int[2];
		// The spread uses 38 units scaled to screen width.
		float spacingPerCard = scaleByWidth(38);
		handView.getLocationInWindow(screenLocation);
		ArrayList<Float> sineValues = computeSineSpread(total, spacingPerCard);
		Log.e("Rotation+yPos", "" + sineValues);
		for (int j = 0; j < total; j++) {
			positions[j] = screenLocation[1] + 0.5f * cardHeight - sineValues.get(j);
		}
		return positions;
	}

	/**
	 * Settles the round from GameConfig.seatScores; the order of the branches matters because the
	 * first matching case wins. When totalRounds is 1, only the highlights change and no coins, wins or
	 * level are given.
	 */
	private void evaluateRound() {
		SoundPlayer.getInstance(this).play(SoundPlayer.SOUND_SHUFFLE);

		ArrayList<PlayerScore> playerScores = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			playerScores.add(i, new PlayerScore(i, GameConfig.seatScores[i]));
		}
		// Highest score first
		Collections.sort(playerScores, new Comparator<PlayerScore>() {
			public int compareScores(PlayerScore playerScore, PlayerScore playerScore2) {
				float score2 = playerScore.score;
				float score22 = playerScore2.score;
				if (score2 > score22)
					return -1;
				if (score2 < score22)
					return 1;
				return 0;
			}

			@Override
			public int compare(PlayerScore playerScore, PlayerScore playerScore2) {
				return compareScores(playerScore, playerScore2);
			}

		});
		float level = GamePreferences.getLevel();
		// An all-equal result is checked before the pair cases, since it would match them too.
		if (GameConfig.seatScores[0] == GameConfig.seatScores[1] && GameConfig.seatScores[0] == GameConfig.seatScores[2]) {
			highlightHand(0);
			highlightHand(1);
			highlightHand(2);
			if (GameSession.getInstance().totalRounds != 1) {
				GamePreferences.setWins(GamePreferences.getWins() + 1);
				GamePreferences.setLevel((float) (level + 0.2));
				if (GamePreferences.getFirstWinBadge() == 0) {
					GamePreferences.setFirstWinBadge(1);
				}
				GamePreferences.setStreakTwo(GamePreferences.getStreakTwo() + 1);
				GamePreferences.setStreakThree(GamePreferences.getStreakThree() + 1);
				GamePreferences.setStreakFour(GamePreferences.getStreakFour() + 1);
				if (GameSession.getInstance().totalRounds == 3) {
					GamePreferences.setWinsThree(GamePreferences.getWinsThree() + 1);
					GamePreferences.setTotalWinsThree(GamePreferences.getTotalWinsThree() + 1);
				} else if (GameSession.getInstance().totalRounds == 6) {
					GamePreferences.setWinsSix(GamePreferences.getWinsSix() + 1);
					GamePreferences.setTotalWinsSix(GamePreferences.getTotalWinsSix() + 1);
				} else if (GameSession.getInstance().totalRounds == 9) {
					GamePreferences.setWinsNine(GamePreferences.getWinsNine() + 1);
					GamePreferences.setTotalWinsNine(GamePreferences.getTotalWinsNine() + 1);
				}
				// In a three-way tie each seat gets bootAmount coins once, e.g. 100 each.
				final long reward = GameSession.getInstance().bootAmount;
				showCoinFloat(0, reward, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(0)).addCoins(reward);
						if (GamePreferences.getBestWin() < reward) {
							GamePreferences.setBestWin(reward);
						}
					}

					@Override
					public void onEnd() {
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.coinSound);
						((CardColumn) players.get(0)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
				showCoinFloat(2, reward, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(2)).addCoins(reward);
					}

					@Override
					public void onEnd() {
						((CardColumn) players.get(2)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
				showCoinFloat(1, reward, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(1)).addCoins(reward);
					}

					@Override
					public void onEnd() {
						((CardColumn) players.get(1)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
			}
		} else if (GameConfig.seatScores[0] == GameConfig.seatScores[1] && GameConfig.seatScores[0] > 0) {
			highlightHand(0);
			highlightHand(1);
			if (GameSession.getInstance().totalRounds != 1) {
				GamePreferences.setWins(GamePreferences.getWins() + 1);
				GamePreferences.setLevel((float) (level + 0.2));
				if (GamePreferences.getFirstWinBadge() == 0) {
					GamePreferences.setFirstWinBadge(1);
				}
				GamePreferences.setStreakTwo(GamePreferences.getStreakTwo() + 1);
				GamePreferences.setStreakThree(GamePreferences.getStreakThree() + 1);
				GamePreferences.setStreakFour(GamePreferences.getStreakFour() + 1);
				if (GameSession.getInstance().totalRounds == 3) {
					GamePreferences.setWinsThree(GamePreferences.getWinsThree() + 1);
					GamePreferences.setTotalWinsThree(GamePreferences.getTotalWinsThree() + 1);
				} else if (GameSession.getInstance().totalRounds == 6) {
					GamePreferences.setWinsSix(GamePreferences.getWinsSix() + 1);
					GamePreferences.setTotalWinsSix(GamePreferences.getTotalWinsSix() + 1);
				} else if (GameSession.getInstance().totalRounds == 9) {
					GamePreferences.setWinsNine(GamePreferences.getWinsNine() + 1);
					GamePreferences.setTotalWinsNine(GamePreferences.getTotalWinsNine() + 1);
				}
				// A two-way tie pays one and a half times bootAmount to each tied seat, with
				// integer division: 100 gives 150, 101 gives 151.
				final long reward1 = (GameSession.getInstance().bootAmount * 3) / 2;
				showCoinFloat(0, reward1, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(0)).addCoins(reward1);
						if (GamePreferences.getBestWin() < reward1) {
							GamePreferences.setBestWin(reward1);
						}
					}

					@Override
					public void onEnd() {
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.coinSound);
						((CardColumn) players.get(0)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
				showCoinFloat(1, reward1, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(1)).addCoins(reward1);
					}

					@Override
					public void onEnd() {
						((CardColumn) players.get(1)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
			}
		} else if (GameConfig.seatScores[1] == GameConfig.seatScores[2] && GameConfig.seatScores[1] > 0) {
			highlightHand(2);
			highlightHand(1);
			if (GameSession.getInstance().totalRounds != 1) {
				GamePreferences.setLevel((float) (level + 0.1));
				final long reward2 = (GameSession.getInstance().bootAmount * 3) / 2;
				showCoinFloat(2, reward2, new ActionCallback() {
							  @Override
							  public void onStart() {
								  ((CardColumn) players.get(2)).addCoins(reward2);
							  }

							  @Override
							  public void onEnd() {
								  SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.coinSound);
								  ((CardColumn) players.get(2)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
							  }
						  }

				);
				showCoinFloat(1, reward2, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(1)).addCoins(reward2);
					}

					@Override
					public void onEnd() {
						((CardColumn) players.get(1)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
				// A streak that has reached its Dashboard goal is kept, so the goal stays met.
				if (GamePreferences.getStreakTwo() != Dashboard.goalTwo) {
					GamePreferences.setStreakTwo(0);
				}
				if (GamePreferences.getStreakThree() != Dashboard.goalThree) {
					GamePreferences.setStreakThree(0);
				}
				if (GamePreferences.getStreakFour() != Dashboard.goalFour) {
					GamePreferences.setStreakFour(0);
				}
			}
		} else if (GameConfig.seatScores[0] == GameConfig.seatScores[2] && GameConfig.seatScores[0] > 0) {
			highlightHand(0);
			highlightHand(2);
			if (GameSession.getInstance().totalRounds != 1) {
				GamePreferences.setWins(GamePreferences.getWins() + 1);
				GamePreferences.setLevel((float) (level + 0.2));
				if (GamePreferences.getFirstWinBadge() == 0) {
					GamePreferences.setFirstWinBadge(1);
				}
				GamePreferences.setStreakTwo(GamePreferences.getStreakTwo() + 1);
				GamePreferences.setStreakThree(GamePreferences.getStreakThree() + 1);
				GamePreferences.setStreakFour(GamePreferences.getStreakFour() + 1);
				if (GameSession.getInstance().totalRounds == 3) {
					GamePreferences.setWinsThree(GamePreferences.getWinsThree() + 1);
					GamePreferences.setTotalWinsThree(GamePreferences.getTotalWinsThree() + 1);
				} else if (GameSession.getInstance().totalRounds == 6) {
					GamePreferences.setWinsSix(GamePreferences.getWinsSix() + 1);
					GamePreferences.setTotalWinsSix(GamePreferences.getTotalWinsSix() + 1);
				} else if (GameSession.getInstance().totalRounds == 9) {
					GamePreferences.setWinsNine(GamePreferences.getWinsNine() + 1);
					GamePreferences.setTotalWinsNine(GamePreferences.getTotalWinsNine() + 1);
				}
				final long reward3 = (GameSession.getInstance().bootAmount * 3) / 2;
				showCoinFloat(0, reward3, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(0)).addCoins(reward3);
						if (GamePreferences.getBestWin() < reward3) {
							GamePreferences.setBestWin(reward3);
						}
					}

					@Override
					public void onEnd() {
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.coinSound);
						((CardColumn) players.get(0)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
				showCoinFloat(2, reward3, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(2)).addCoins(reward3);
					}

					@Override
					public void onEnd() {
						((CardColumn) players.get(2)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
			}
		} else if (((PlayerScore) playerScores.get(0)).seat == 0) {
			highlightHand(0);
			if (GameSession.getInstance().totalRounds != 1) {
				GamePreferences.setWins(GamePreferences.getWins() + 1);
				GamePreferences.setLevel((float) (level + 0.2));
				if (GamePreferences.getFirstWinBadge() == 0) {
					GamePreferences.setFirstWinBadge(1);
				}
				GamePreferences.setStreakTwo(GamePreferences.getStreakTwo() + 1);
				GamePreferences.setStreakThree(GamePreferences.getStreakThree() + 1);
				GamePreferences.setStreakFour(GamePreferences.getStreakFour() + 1);
				if (GameSession.getInstance().totalRounds == 3) {
					GamePreferences.setWinsThree(GamePreferences.getWinsThree() + 1);
					GamePreferences.setTotalWinsThree(GamePreferences.getTotalWinsThree() + 1);
				} else if (GameSession.getInstance().totalRounds == 6) {
					GamePreferences.setWinsSix(GamePreferences.getWinsSix() + 1);
					GamePreferences.setTotalWinsSix(GamePreferences.getTotalWinsSix() + 1);
				} else if (GameSession.getInstance().totalRounds == 9) {
					GamePreferences.setWinsNine(GamePreferences.getWinsNine() + 1);
					GamePreferences.setTotalWinsNine(GamePreferences.getTotalWinsNine() + 1);
				}
				final long reward4 = GameSession.getInstance().bootAmount * 3;
				showCoinFloat(0, reward4, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(0)).addCoins(reward4);
						if (GamePreferences.getBestWin() < reward4) {
							GamePreferences.setBestWin(reward4);
						}
					}

					@Override
					public void onEnd() {
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.coinSound);
						((CardColumn) players.get(0)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
			}
		} else if (((PlayerScore) playerScores.get(0)).seat == 2) {
			highlightHand(2);
			if (GameSession.getInstance().totalRounds != 1) {
				GamePreferences.setLevel((float) (level + 0.1));
				if (GamePreferences.getStreakTwo() != Dashboard.goalTwo) {
					GamePreferences.setStreakTwo(0);
				}
				if (GamePreferences.getStreakThree() != Dashboard.goalThree) {
					GamePreferences.setStreakThree(0);
				}
				if (GamePreferences.getStreakFour() != Dashboard.goalFour) {
					GamePreferences.setStreakFour(0);
				}
				final long reward5 = GameSession.getInstance().bootAmount * 3;
				showCoinFloat(2, reward5, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(2)).addCoins(reward5);
					}

					@Override
					public void onEnd() {
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.coinSound);
						((CardColumn) players.get(2)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
			}
		} else if (((PlayerScore) playerScores.get(0)).seat == 1) {
			highlightHand(1);
			if (GameSession.getInstance().totalRounds != 1) {
				GamePreferences.setLevel((float) (level + 0.1));
				if (GamePreferences.getStreakTwo() != Dashboard.goalTwo) {
					GamePreferences.setStreakTwo(0);
				}
				if (GamePreferences.getStreakThree() != Dashboard.goalThree) {
					GamePreferences.setStreakThree(0);
				}
				if (GamePreferences.getStreakFour() != Dashboard.goalFour) {
					GamePreferences.setStreakFour(0);
				}
				final long reward6 = GameSession.getInstance().bootAmount * 3;
				showCoinFloat(1, reward6, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(1)).addCoins(reward6);
					}

					@Override
					public void onEnd() {
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.coinSound);
						((CardColumn) players.get(1)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
			}
		}
		// Unlock the level milestone badges
		float newLevel = GamePreferences.getLevel();
		// The level grows in float steps of 0.1 and 0.2, so its whole part is compared.
		if ((int) newLevel == 7) {
			if (GamePreferences.getLevel7Badge() == 0) {
				GamePreferences.setLevel7Badge(1);
			}
		} else if ((int) newLevel == 25) {
			if (GamePreferences.getLevel25Badge() == 0) {
				GamePreferences.setLevel25Badge(1);
			}
		} else if ((int) newLevel == 50 && GamePreferences.getLevel50Badge() == 0) {
			GamePreferences.setLevel50Badge(1);
		}
	}

	/**
	 * Converts the per-card angles from degrees to radians, e.g. 90 becomes about 1.571.
	 */
	private float[] computeRotations(int count) {
		float[] rotations = new float[count];
		ArrayList<Integer> angles = computeAngles(count);
		Log.e("Rotation+angleArray", "" + angles);
		for (int j = 0; j < count; j++) {
			rotations[j] = (float) Math.toRadians(angles.get(j).intValue());
			Log.e("Rotation", "Manage_cards_Rotation() called with:  Rotation = [" + rotations[j] + "]");
		}
		return rotations;
	}

	/**
	 * The per-card angles that computeSineSpread steps through: 84 and 96 (even) or 90 (odd) in the
	 * middle, 12 degrees apart, largest first. Example: 3 cards give 102, 90, 78.
	 */
	private ArrayList<Integer> computeAngles(int count) {
		ArrayList<Integer> angles = new ArrayList<Integer>();
		if (count % 2 == 0) {
			for (int i = 0; i < count / 2; i++) {
				angles.add(84 - 12 * i);
				angles.add(0, 96 + 12 * i);
			}
		} else {
			angles.add(90);
			for (int i = 1; i <= count / 2; i++) {
				angles.add(90 - 12 * i);
				angles.add(0, 90 + 12 * i);
			}
		}
		return angles;
	}

	/**
	 * Shows the suit icon for the selected trump. An unmatched trumpSuit keeps the previous image
	 * but still reveals the slot.
	 */
	private void updateModeIcon() {
		if (this.trumpSelected) {
			if (GameSession.getInstance().trumpSuit.equals("k")) {
				this.cardSlot.setImageResource(DrawableIds.suitIconK);
			} else if (GameSession.getInstance().trumpSuit.equals("l")) {
				this.cardSlot.setImageResource(DrawableIds.suitIconL);
			} else if (GameSession.getInstance().trumpSuit.equals("f")) {
				this.cardSlot.setImageResource(DrawableIds.suitIconF);
			} else if (GameSession.getInstance().trumpSuit.equals("c")) {
				this.cardSlot.setImageResource(DrawableIds.suitIconC);
			}
			this.cardSlot.setVisibility(View.VISIBLE);
			this.centerTrumpImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Picks the follow-up from completeSup (1 to 3) and the winning seat. Each phase maps the
	 * seats to the three handlers differently. Any other phase shows the start message instead.
	 */
	private void arrangeCards() {
		int winnerSeat = findWinnerSeat();

		int scoreA = scores[0];
		int scoreB = scores[1];
		int scoreC = scores[2];

		// The follow-up depends on the current phase and the winning seat
		if (completeSup == 1) {
			if (winnerSeat == 0) {
				// Scores are passed in seat order 0, 2, 1, not 0, 1, 2.
				handleTurnResult(scoreA, scoreC, scoreB);
			}
			else if (winnerSeat == 1) {
				scheduleTrickAnimation(scoreA, scoreC, scoreB);
			}
			else if (winnerSeat == 2) {
				resolveHand(scoreA, scoreC, scoreB);
			}
		} else if (completeSup == 2) {
			if (winnerSeat == 0) {
				scheduleTrickAnimation(scoreA, scoreC, scoreB);
			}
			else if (winnerSeat == 1) {
				resolveHand(scoreA, scoreC, scoreB);
			}
			else if (winnerSeat == 2) {
				handleTurnResult(scoreA, scoreC, scoreB);
			}
		} else if (completeSup == 3) {
			if (winnerSeat == 0) {
				resolveHand(scoreA, scoreC, scoreB);
			}
			else if (winnerSeat == 1) {
				handleTurnResult(scoreA, scoreC, scoreB);
			}
			else if (winnerSeat == 2) {
				scheduleTrickAnimation(scoreA, scoreC, scoreB);
			}
		} else {
			scheduleStartMessage();
		}
	}

	/**
	 * The round label shows played rounds plus one over totalRounds, e.g. 2 played of 6 shows "3/6". It
	 * is set both before and after the branch.
	 */
	private void advanceRound() {

		((TextView) this.findViewById(ViewIds.roundText))
				.setText((GameConfig.scoreBoard.size() + 1) + "/" + GameSession.getInstance().totalRounds);
		if (GameConfig.gameCompleted) {
			GameConfig.gameCompleted = false;
			GameConfig.continueGame = false;
			trumpSelected = false;
			// If the player cannot cover another round's bootAmount in coins, the activity is left
			// instead of starting a new round.
			if (GamePreferences.getCoins() < GameSession.getInstance().bootAmount) {
				AppFonts.getCoinPrefs(this).insufficientCoins = true;
				Dashboard.showResultPending = true;
				leaveActivity();

			} else {
				// All per-seat round state and score labels are cleared before beginRound so
				// nothing carries over.
				final CardColumn c0= players.get(0);
				final CardColumn c2 = players.get(2);
				players.get(1).handsWon = 0;
				c2.handsWon = 0;
				c0.handsWon = 0;

				pileWidths[2] = 0;
				pileWidths[1] = 0;
				pileWidths[0] = 0;
				cumulativeDeltas[2] = 0;
				cumulativeDeltas[1] = 0;
				cumulativeDeltas[0] = 0;
				totalScores[1] = 0;
				totalScores[2] = 0;
				totalScores[0] = 0;
				((CardColumn) players.get(0)).getViews().getScoreLabel()
						.setText(" ");
				((CardColumn) players.get(1)).getViews().getScoreLabel()
						.setText(" ");
				((CardColumn) players.get(2)).getViews().getScoreLabel()
						.setText(" ");

				beginRound();
			}


		} else {
			// The next deal runs 100 ms later, and only if delayedRunner exists; without it
			// nothing is dealt.
			if (delayedRunner != null) {
				delayedRunner.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							dealCards();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 100);
			}
		}
		((TextView) this.findViewById(ViewIds.roundText))
				.setText((GameConfig.scoreBoard.size() + 1) + "/" + GameSession.getInstance().totalRounds);
	}

	/**
	 * Stores the target seat and the taken card's index in the shared GameSettings before building the prompt.
	 * fromFirst true targets seat 1, false targets seat 2.
	 */
	private void showGiveCardPrompt(int takeIndex, boolean fromFirst) {
		GameSettings.getInstance().selectingFromFirst = fromFirst;
		this.findViewById(ViewIds.giveCardPanel).setVisibility(View.VISIBLE);
		this.scoreText = (TextView) this.findViewById(ViewIds.giveCardText);
		this.scoreText.setVisibility(View.VISIBLE);
		GameSettings.getInstance().trickIndex = takeIndex;
		this.scoreText.setText("Give A Card to " + ((CardColumn) this.players.get(GameSettings.getInstance().selectingFromFirst ? 1 : 2)).getName());
	}

    // Sizes and positions the table's views for the current screen, then continues with the view setup.
    private void setupLayout() {
        // Precondition: messageText, exitButton, button1, passButton, actionButton2, undoButton,
        // actionButton, hintIcon, boardImage and soundCheckBox must already be assigned, and
        // players filled, or the casts and getLayoutParams() calls below throw
        // NullPointerException.
        this.hideAds = true;
        this.adView = (AdView) findViewById(ViewIds.adView);
        // FOCUS_BLOCK_DESCENDANTS
        this.adView.setDescendantFocusability(393216);
        // The ad view is looked up and focus-blocked either way; a request is built and loaded
        // only when not ad-free, so adRequest stays null in the ad-free case.
        boolean bDisable = GamePreferences.isAdFree();
        if (!bDisable) {
            this.adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(this.adRequest);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        ((FrameLayout.LayoutParams) this.messageText.getLayoutParams()).bottomMargin = MyBaseClassActivity.scaleByWidth(160);
        int infoViewMargin = MyBaseClassActivity.scaleByWidth(80);
        ((FrameLayout.LayoutParams) findViewById(ViewIds.bottomBar).getLayoutParams()).bottomMargin = infoViewMargin;
        findViewById(ViewIds.leftLabel).setPadding(MyBaseClassActivity.scaleByWidth(20), 0, 0, 0);
        int infoImageSize = MyBaseClassActivity.scaleByWidth(50);
        FrameLayout.LayoutParams infoImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.leftLabel).getLayoutParams();
        // Multiplying before dividing keeps integer precision: a size of 37 gives 120 * 37 / 50 =
        // 88, whereas (120 / 50) * 37 would give 74.
        infoImageLayoutParams.width = (120 * infoImageSize) / 50;
        infoImageLayoutParams.height = infoImageSize;
        infoImageLayoutParams.leftMargin = (110 * infoImageSize) / 50;
        infoImageLayoutParams.topMargin = (60 * infoImageSize) / 50;
        findViewById(ViewIds.middleLabel).setPadding(MyBaseClassActivity.scaleByWidth(20), 0, 0, 0);
        int middleImageSize = MyBaseClassActivity.scaleByWidth(50);
        FrameLayout.LayoutParams middleImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.middleLabel).getLayoutParams();
        middleImageLayoutParams.width = (120 * middleImageSize) / 50;
        middleImageLayoutParams.height = middleImageSize;
        middleImageLayoutParams.leftMargin = (110 * middleImageSize) / 50;
        middleImageLayoutParams.topMargin = (60 * middleImageSize) / 50;
        findViewById(ViewIds.rightLabel).setPadding(0, 0, MyBaseClassActivity.scaleByWidth(30), 0);
        int rightImageSize = MyBaseClassActivity.scaleByWidth(50);
        FrameLayout.LayoutParams rightImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.rightLabel).getLayoutParams();
        // Gravity 5 is RIGHT, which is why this label is offset by rightMargin instead of
        // leftMargin, mirroring the left and middle labels.
        rightImageLayoutParams.gravity = 5;
        rightImageLayoutParams.width = (120 * rightImageSize) / 50;
        rightImageLayoutParams.height = rightImageSize;
        rightImageLayoutParams.rightMargin = (110 * rightImageSize) / 50;
        rightImageLayoutParams.topMargin = (60 * rightImageSize) / 50;
        int avatarSize = MyBaseClassActivity.scaleByWidth(110);
        FrameLayout.LayoutParams leftAvatarLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.leftAvatar).getLayoutParams();
        leftAvatarLayoutParams.width = avatarSize;
        leftAvatarLayoutParams.height = avatarSize;
        leftAvatarLayoutParams.leftMargin = scaleByHeight(60);
        leftAvatarLayoutParams.topMargin = (avatarSize * 16) / 110;
        FrameLayout.LayoutParams rightAvatarLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.rightAvatar).getLayoutParams();
        rightAvatarLayoutParams.width = avatarSize;
        rightAvatarLayoutParams.height = avatarSize;
        rightAvatarLayoutParams.rightMargin = scaleByHeight(60);
        // Copied from the left avatar so both side avatars sit at the same height; changing the
        // left formula moves both.
        rightAvatarLayoutParams.topMargin = leftAvatarLayoutParams.topMargin;
        FrameLayout.LayoutParams bottomAvatarLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.bottomAvatar).getLayoutParams();
        bottomAvatarLayoutParams.width = avatarSize;
        bottomAvatarLayoutParams.height = avatarSize;
        bottomAvatarLayoutParams.bottomMargin = (avatarSize * 65) / 110;
        this.cardSlot = (ImageView) findViewById(ViewIds.cardSlotImage);
        int cardSlotSize = MyBaseClassActivity.scaleByWidth(45);
        FrameLayout.LayoutParams cardSlotLayoutParams = (FrameLayout.LayoutParams) this.cardSlot.getLayoutParams();
        cardSlotLayoutParams.height = cardSlotSize;
        cardSlotLayoutParams.width = cardSlotSize;
        // 8388693 is BOTTOM | END, so rightMargin and bottomMargin are the offsets that take
        // effect. Example: size 45 gives right 8 and bottom 155.
        cardSlotLayoutParams.gravity = 8388693;
        cardSlotLayoutParams.rightMargin = (8 * cardSlotSize) / 45;
        cardSlotLayoutParams.bottomMargin = (cardSlotSize * 155) / 45;
        MyBaseClassActivity.scaleByWidth(1);
        FrameLayout.LayoutParams topTouchableLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.topCenterFrame).getLayoutParams();
        topTouchableLayoutParams.gravity = 1;
        topTouchableLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(100);
        this.centerTrumpImage = (ImageView) findViewById(ViewIds.topCenterImage);
        int topBackgroundSize = MyBaseClassActivity.scaleByWidth(45);
        FrameLayout.LayoutParams backgroundImageLayoutParams = (FrameLayout.LayoutParams) this.centerTrumpImage.getLayoutParams();
        backgroundImageLayoutParams.width = topBackgroundSize;
        backgroundImageLayoutParams.height = topBackgroundSize;
        backgroundImageLayoutParams.gravity = 1;
        backgroundImageLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(100);
        FrameLayout.LayoutParams messageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.messageFrame).getLayoutParams();
        messageLayoutParams.bottomMargin = MyBaseClassActivity.scaleByWidth(95);
        messageLayoutParams.rightMargin = scaleByHeight(130);
        int logoImage1Size = MyBaseClassActivity.scaleByWidth(37);
        LinearLayout.LayoutParams logoImage1LayoutParams = (LinearLayout.LayoutParams) ((ImageView) findViewById(ViewIds.logoImage)).getLayoutParams();
        logoImage1LayoutParams.width = (49 * logoImage1Size) / 37;
        logoImage1LayoutParams.height = logoImage1Size;
        TextView instructions = (TextView) findViewById(ViewIds.instructionsText);
        // Unit 0 is pixels, so the already scaled size is used as-is rather than scaled again by
        // density.
        instructions.setTextSize(0, (float) MyBaseClassActivity.scaleByWidth(16));
        instructions.setGravity(17);
        ((LinearLayout.LayoutParams) instructions.getLayoutParams()).width = scaleByHeight(135);
        FrameLayout.LayoutParams leftTopAvatarLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.leftPlayerFrame).getLayoutParams();
        leftTopAvatarLayoutParams.leftMargin = scaleByHeight(60);
        leftTopAvatarLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(15);
        int avatarImageSize = MyBaseClassActivity.scaleByWidth(100);
        FrameLayout.LayoutParams profileImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.leftProfileImage).getLayoutParams();
        profileImageLayoutParams.width = (60 * avatarImageSize) / 100;
        profileImageLayoutParams.height = avatarImageSize;
        profileImageLayoutParams.leftMargin = (avatarImageSize * 5) / 100;
        profileImageLayoutParams.rightMargin = (avatarImageSize * 7) / 100;
        profileImageLayoutParams.topMargin = (avatarImageSize * 7) / 100;
        // Each call draws a new value in 0..12.
        this.leftRandomNumber = new Random().nextInt(13);
        int cardIconSize = MyBaseClassActivity.scaleByWidth(52);
        // Player 1's avatar view; this line throws if players has fewer than two entries.
        FrameLayout.LayoutParams cardIconLayoutParams = (FrameLayout.LayoutParams) ((CardColumn) players.get(1)).getViews().getAvatarView().getLayoutParams();
        cardIconLayoutParams.height = cardIconSize;
        cardIconLayoutParams.width = cardIconSize;
        cardIconLayoutParams.gravity = 17;
        TextView textView = (TextView) findViewById(ViewIds.leftPlayerName);
        textView.setGravity(17);
        FrameLayout.LayoutParams textViewLayoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        textViewLayoutParams.gravity = 1;
        textViewLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(69);
        FrameLayout.LayoutParams profileLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.leftPlayerInfo).getLayoutParams();
        profileLayoutParams.gravity = 1;
        profileLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(80);
        int textSize = MyBaseClassActivity.scaleByWidth(20);
        TextView textViewComponent = (TextView) findViewById(ViewIds.leftScoreText);
        textViewComponent.setGravity(17);
        FrameLayout.LayoutParams textViewComponentLayoutParams = (FrameLayout.LayoutParams) textViewComponent.getLayoutParams();
        // 53 is TOP | RIGHT, pinning the score text to the top-right corner. Width is twice the
        // height; size 20 gives 40 by 20.
        textViewComponentLayoutParams.gravity = 53;
        textViewComponentLayoutParams.width = (40 * textSize) / 20;
        textViewComponentLayoutParams.height = textSize;
        int scoreIconSize = MyBaseClassActivity.scaleByWidth(20);
        FrameLayout.LayoutParams scoreIconLayoutParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(ViewIds.leftScoreIcon)).getLayoutParams();
        scoreIconLayoutParams.height = scoreIconSize;
        scoreIconLayoutParams.width = scoreIconSize;
        // 51 is TOP | LEFT, placing the score icon opposite the score text.
        scoreIconLayoutParams.gravity = 51;
        FrameLayout.LayoutParams rightPlayerFrameLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.rightPlayerFrame).getLayoutParams();
        rightPlayerFrameLayoutParams.rightMargin = scaleByHeight(60);
        rightPlayerFrameLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(15);
        int largeImageSize = MyBaseClassActivity.scaleByWidth(100);
        FrameLayout.LayoutParams logoImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.rightProfileImage).getLayoutParams();
        logoImageLayoutParams.width = (65 * largeImageSize) / 100;
        logoImageLayoutParams.height = largeImageSize;
        logoImageLayoutParams.leftMargin = (largeImageSize * 5) / 100;
        logoImageLayoutParams.rightMargin = (largeImageSize * 7) / 100;
        logoImageLayoutParams.topMargin = (largeImageSize * 7) / 100;
        ImageView imageView2 = (ImageView) findViewById(ViewIds.rightAvatarIcon);
        // Each call draws a new value in 13..24, because nextInt(12) returns 0..11.
        this.rightRandomNumber = 24 - new Random().nextInt(12);
        FrameLayout.LayoutParams frameLayoutParams2 = (FrameLayout.LayoutParams) imageView2.getLayoutParams();
        int iconSize = MyBaseClassActivity.scaleByWidth(52);
        frameLayoutParams2.width = iconSize;
        frameLayoutParams2.height = iconSize;
        frameLayoutParams2.gravity = 17;
        TextView textView2 = (TextView) findViewById(ViewIds.rightPlayerName);
        textView2.setGravity(17);
        FrameLayout.LayoutParams frameLayoutParams3 = (FrameLayout.LayoutParams) textView2.getLayoutParams();
        frameLayoutParams3.gravity = 1;
        frameLayoutParams3.topMargin = MyBaseClassActivity.scaleByWidth(69);
        // Player 2's info view; this line throws if players has fewer than three entries.
        FrameLayout.LayoutParams frameLayoutParams4 = (FrameLayout.LayoutParams) ((CardColumn) players.get(2)).getViews().getCoinsText().getLayoutParams();
        frameLayoutParams4.gravity = 1;
        frameLayoutParams4.topMargin = MyBaseClassActivity.scaleByWidth(80);
        int iconSize2 = MyBaseClassActivity.scaleByWidth(20);
        TextView textView3 = (TextView) findViewById(ViewIds.rightScoreText);
        textView3.setGravity(17);
        FrameLayout.LayoutParams frameLayoutParams5 = (FrameLayout.LayoutParams) textView3.getLayoutParams();
        frameLayoutParams5.gravity = 53;
        frameLayoutParams5.width = (40 * iconSize2) / 20;
        frameLayoutParams5.height = iconSize2;
        FrameLayout.LayoutParams frameLayoutParams6 = (FrameLayout.LayoutParams) ((ImageView) findViewById(ViewIds.rightScoreIcon)).getLayoutParams();
        frameLayoutParams6.width = MyBaseClassActivity.scaleByWidth(20);
        frameLayoutParams6.height = frameLayoutParams6.width;
        frameLayoutParams6.gravity = 51;
        int scoreWrapSize = MyBaseClassActivity.scaleByWidth(60);
        FrameLayout.LayoutParams scoreWrapLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.scoreWrap).getLayoutParams();
        scoreWrapLayoutParams.width = (scoreWrapSize * 105) / 60;
        scoreWrapLayoutParams.height = scoreWrapSize;
        scoreWrapLayoutParams.bottomMargin = (scoreWrapSize * 4) / 60;
        int scoreWrapMargin = (scoreWrapSize * 7) / 60;
        scoreWrapLayoutParams.leftMargin = scoreWrapMargin;
        scoreWrapLayoutParams.rightMargin = scoreWrapMargin;
        scoreWrapLayoutParams.topMargin = scoreWrapMargin;
        int scoreImageSize = MyBaseClassActivity.scaleByWidth(50);
        LinearLayout.LayoutParams scoreImageLayoutParams = (LinearLayout.LayoutParams) findViewById(ViewIds.scoreImage).getLayoutParams();
        scoreImageLayoutParams.height = scoreImageSize;
        scoreImageLayoutParams.width = scoreImageSize;
        scoreImageLayoutParams.leftMargin = (5 * scoreImageSize) / 50;
        int scoreImageSize2 = MyBaseClassActivity.scaleByWidth(52);
        FrameLayout.LayoutParams scoreImageLayoutParams2 = (FrameLayout.LayoutParams) findViewById(ViewIds.scoreTopImage).getLayoutParams();
        scoreImageLayoutParams2.height = scoreImageSize2;
        scoreImageLayoutParams2.width = scoreImageSize2;
        scoreImageLayoutParams2.gravity = 1;
        scoreImageLayoutParams2.topMargin = (15 * scoreImageSize2) / 52;
        FrameLayout.LayoutParams scoreImageLayoutParams3 = (FrameLayout.LayoutParams) findViewById(ViewIds.scoreBottomImage).getLayoutParams();
        scoreImageLayoutParams3.height = scoreImageSize2;
        scoreImageLayoutParams3.width = scoreImageSize2;
        scoreImageLayoutParams3.gravity = 1;
        // Shares the top image's margin so both score images line up; both are 15/52 of
        // scoreImageSize2.
        scoreImageLayoutParams3.topMargin = scoreImageLayoutParams2.topMargin;
        int cardImageSize = MyBaseClassActivity.scaleByWidth(48);
        FrameLayout.LayoutParams cardImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.myCardImage).getLayoutParams();
        cardImageLayoutParams.height = cardImageSize;
        cardImageLayoutParams.width = cardImageSize;
        int cardIconSize2 = MyBaseClassActivity.scaleByWidth(20);
        FrameLayout.LayoutParams cardIconLayoutParams2 = (FrameLayout.LayoutParams) findViewById(ViewIds.myScoreIcon).getLayoutParams();
        cardIconLayoutParams2.height = cardIconSize2;
        cardIconLayoutParams2.width = cardIconSize2;
        TextView roundInfoText = (TextView) findViewById(ViewIds.myScoreText);
        roundInfoText.setGravity(17);
        int roundInfoSize = MyBaseClassActivity.scaleByWidth(20);
        FrameLayout.LayoutParams roundInfoLayoutParams = (FrameLayout.LayoutParams) roundInfoText.getLayoutParams();
        roundInfoLayoutParams.gravity = 53;
        roundInfoLayoutParams.width = (roundInfoSize * 40) / 20;
        roundInfoLayoutParams.height = roundInfoSize;
        TextView myInfoText = (TextView) findViewById(ViewIds.myInfoText);
        FrameLayout.LayoutParams myInfoLayoutParams = (FrameLayout.LayoutParams) myInfoText.getLayoutParams();
        int myInfoSize = MyBaseClassActivity.scaleByWidth(30);
        myInfoLayoutParams.width = myInfoSize;
        myInfoLayoutParams.height = myInfoLayoutParams.width;
        // 83 is BOTTOM | LEFT.
        myInfoLayoutParams.gravity = 83;
        // 4 is INVISIBLE: the panel is hidden but still keeps its space in layout.
        findViewById(ViewIds.centerPanel).setVisibility(4);
        int centerPanelSize = MyBaseClassActivity.scaleByWidth(100);
        FrameLayout.LayoutParams centerPanelLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.centerPanel).getLayoutParams();
        // Example: centerPanelSize 100 gives a 570 by 100 panel raised 190 from the bottom. Gravity 81 is
        // BOTTOM | CENTER_HORIZONTAL.
        centerPanelLayoutParams.width = (570 * centerPanelSize) / 100;
        centerPanelLayoutParams.height = centerPanelSize;
        centerPanelLayoutParams.bottomMargin = (190 * centerPanelSize) / 100;
        centerPanelLayoutParams.gravity = 81;
        TextView myRoundInfoText = (TextView) findViewById(ViewIds.roundInfoText);
        myRoundInfoText.setTypeface(AppFonts.gameTypeface);
        myRoundInfoText.setTextSize(0, (float) MyBaseClassActivity.scaleByWidth(12));
        ((FrameLayout.LayoutParams) myRoundInfoText.getLayoutParams()).topMargin = MyBaseClassActivity.scaleByWidth(3);
        // Played-card slots scale with cardHeight. At cardHeight 88, the right slot is offset 30
        // right and 70 down, the left slot 30 left and 70 down, and the bottom slot 110 down. The
        // side slots are cardWidth square, while the bottom slot is cardHeight tall and
        // cardWidth wide.
        FrameLayout.LayoutParams imageViewLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.playedCardRight).getLayoutParams();
        imageViewLayoutParams.height = this.cardWidth;
        imageViewLayoutParams.width = this.cardWidth;
        imageViewLayoutParams.gravity = 1;
        // Float division then an int cast truncates toward zero. Example: cardHeight 100 gives
        // 34.09, so 34.
        imageViewLayoutParams.leftMargin = (int) (this.cardHeight * 30 / 88.0F);
        imageViewLayoutParams.topMargin = (int) (this.cardHeight * 70 / 88.0F);
        FrameLayout.LayoutParams imageView2LayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.playedCardLeft).getLayoutParams();
        imageView2LayoutParams.height = this.cardWidth;
        imageView2LayoutParams.width = this.cardWidth;
        imageView2LayoutParams.gravity = 1;
        // Negative margin shifts the left slot left of the horizontal centre. It truncates toward
        // zero as well: cardHeight 100 gives -34.
        imageView2LayoutParams.leftMargin = (int) (this.cardHeight * -30 / 88.0F);
        imageView2LayoutParams.topMargin = (int) (this.cardHeight * 70 / 88.0F);
        FrameLayout.LayoutParams imageView3LayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.playedCardBottom).getLayoutParams();
        imageView3LayoutParams.height = this.cardHeight;
        imageView3LayoutParams.width = this.cardWidth;
        imageView3LayoutParams.gravity = 1;
        imageView3LayoutParams.topMargin = (int) (this.cardHeight * 110 / 88.0F);
        FrameLayout.LayoutParams imageView4LayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.deckCard).getLayoutParams();
        imageView4LayoutParams.height = this.cardHeight;
        imageView4LayoutParams.width = this.cardWidth;
        FrameLayout.LayoutParams imageView5LayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.deckTopCard).getLayoutParams();
        imageView5LayoutParams.height = this.cardHeight;
        imageView5LayoutParams.width = this.cardWidth;
        // The top deck card is offset 9 down and 30 right (at cardHeight 88) from the deck card
        // under it.
        imageView5LayoutParams.topMargin = (int) (this.cardHeight * 9 / 88.0F);
        imageView5LayoutParams.leftMargin = (int) (this.cardHeight * 30 / 88.0F);
        FrameLayout.LayoutParams sideMenuLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.sideMenu).getLayoutParams();
        sideMenuLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(8);
        sideMenuLayoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(8);
        int imageSize45 = MyBaseClassActivity.scaleByWidth(45);
        LinearLayout.LayoutParams layoutParams25 = (LinearLayout.LayoutParams) this.exitButton.getLayoutParams();
        layoutParams25.height = imageSize45;
        layoutParams25.width = imageSize45;
        layoutParams25.topMargin = (5 * imageSize45) / 45;
        LinearLayout.LayoutParams layoutParams26 = (LinearLayout.LayoutParams) this.button1.getLayoutParams();
        layoutParams26.height = imageSize45;
        layoutParams26.width = imageSize45;
        // All four side buttons share the exit button's top margin; 5/45 of their size gives 5 at
        // size 45.
        layoutParams26.topMargin = layoutParams25.topMargin;
        LinearLayout.LayoutParams layoutParams27 = (LinearLayout.LayoutParams) this.passButton.getLayoutParams();
        layoutParams27.height = imageSize45;
        layoutParams27.width = imageSize45;
        layoutParams27.topMargin = layoutParams25.topMargin;
        LinearLayout.LayoutParams layoutParams28 = (LinearLayout.LayoutParams) this.actionButton2.getLayoutParams();
        layoutParams28.height = imageSize45;
        layoutParams28.width = imageSize45;
        layoutParams28.topMargin = layoutParams25.topMargin;
        FrameLayout.LayoutParams frameLayoutParams9 = (FrameLayout.LayoutParams) this.undoButton.getLayoutParams();
        frameLayoutParams9.height = imageSize45;
        frameLayoutParams9.width = imageSize45;
        // BOTTOM | END again, so bottomMargin and rightMargin position the next button. At size 45
        // the margins are 100 and 8.
        frameLayoutParams9.gravity = 8388693;
        frameLayoutParams9.bottomMargin = (100 * imageSize45) / 45;
        frameLayoutParams9.rightMargin = (8 * imageSize45) / 45;
        int funcButtonSize = MyBaseClassActivity.scaleByWidth(50);
        LinearLayout.LayoutParams funcButtonLayoutParams = (LinearLayout.LayoutParams) findViewById(ViewIds.modeButton).getLayoutParams();
        funcButtonLayoutParams.width = (120 * funcButtonSize) / 50;
        funcButtonLayoutParams.height = funcButtonSize;
        // Negative left margin pulls the mode button left over its preceding sibling: size 50
        // gives -8.
        funcButtonLayoutParams.leftMargin = (-8 * funcButtonSize) / 50;
        funcButtonLayoutParams.topMargin = (5 * funcButtonSize) / 50;
        ((LinearLayout.LayoutParams) findViewById(ViewIds.leftColumnText).getLayoutParams()).width = scaleByHeight(65);
        ((LinearLayout.LayoutParams) findViewById(ViewIds.rightColumnText).getLayoutParams()).width = scaleByHeight(65);
        int cardWrapSize = MyBaseClassActivity.scaleByWidth(335);
        FrameLayout.LayoutParams cardWrapLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.popupPanel).getLayoutParams();
        // Example: cardWrapSize 335 gives a 240 by 335 panel with margins 5 left and 15 top.
        cardWrapLayoutParams.width = (240 * cardWrapSize) / 335;
        cardWrapLayoutParams.height = cardWrapSize;
        cardWrapLayoutParams.leftMargin = (5 * cardWrapSize) / 335;
        cardWrapLayoutParams.topMargin = (15 * cardWrapSize) / 335;
        int messageTextSize = MyBaseClassActivity.scaleByWidth(45);
        LinearLayout.LayoutParams messageTextLayoutParams = (LinearLayout.LayoutParams) this.actionButton.getLayoutParams();
        // Example: size 45 gives a 210 by 45 button with 30 top margin and 5 on each side.
        messageTextLayoutParams.width = (210 * messageTextSize) / 45;
        messageTextLayoutParams.height = messageTextSize;
        messageTextLayoutParams.topMargin = (30 * messageTextSize) / 45;
        messageTextLayoutParams.leftMargin = (messageTextSize * 5) / 45;
        messageTextLayoutParams.rightMargin = messageTextLayoutParams.leftMargin;
        int progressBarSize = MyBaseClassActivity.scaleByWidth(15);
        LinearLayout.LayoutParams progressBarLayoutParams = (LinearLayout.LayoutParams) this.hintIcon.getLayoutParams();
        progressBarLayoutParams.height = progressBarSize;
        // Example: size 15 gives 220 by 15. boardImage below copies these values, so both bars
        // always have the same size.
        progressBarLayoutParams.width = (220 * progressBarSize) / 15;
        LinearLayout.LayoutParams prkeLayoutParams = (LinearLayout.LayoutParams) this.boardImage.getLayoutParams();
        prkeLayoutParams.width = progressBarLayoutParams.width;
        prkeLayoutParams.height = progressBarLayoutParams.height;
        int soundButtonSize = MyBaseClassActivity.scaleByWidth(40);
        LinearLayout.LayoutParams soundButtonLayoutParams = (LinearLayout.LayoutParams) this.soundCheckBox.getLayoutParams();
        soundButtonLayoutParams.width = (soundButtonSize * 80) / 40;
        soundButtonLayoutParams.height = soundButtonSize;
        int seekBarSize = MyBaseClassActivity.scaleByWidth(65);
        LinearLayout.LayoutParams seekBarLayoutParams = (LinearLayout.LayoutParams) findViewById(ViewIds.optionButton1).getLayoutParams();
        // Computed once and shared by all four option buttons. Example: size 65 gives 95 by 65.
        int seekBarWidth = seekBarSize * 95 / 65;
        seekBarLayoutParams.width = seekBarWidth;
        seekBarLayoutParams.height = seekBarSize;
        LinearLayout.LayoutParams seekBarLayoutParams2 = (LinearLayout.LayoutParams) findViewById(ViewIds.optionButton2).getLayoutParams();
        seekBarLayoutParams2.width = seekBarWidth;
        seekBarLayoutParams2.height = seekBarSize;
        LinearLayout.LayoutParams seekBarLayoutParams3 = (LinearLayout.LayoutParams) findViewById(ViewIds.optionButton3).getLayoutParams();
        seekBarLayoutParams3.width = seekBarWidth;
        seekBarLayoutParams3.height = seekBarSize;
        LinearLayout.LayoutParams seekBarLayoutParams4 = (LinearLayout.LayoutParams) findViewById(ViewIds.optionButton4).getLayoutParams();
        seekBarLayoutParams4.width = seekBarWidth;
        seekBarLayoutParams4.height = seekBarSize;
        int pointsLayoutSize45 = MyBaseClassActivity.scaleByWidth(45);
        FrameLayout.LayoutParams pointsLayoutLayoutParams1 = (FrameLayout.LayoutParams) findViewById(ViewIds.pointsBadge1).getLayoutParams();
        // Width and margins are computed once and reused by all four points badges. Example: size
        // 45 gives 83 wide, 6 left and 10 top.
        int pointsLayoutSize45Width = (pointsLayoutSize45 * 83) / 45;
        pointsLayoutLayoutParams1.width = pointsLayoutSize45Width;
        pointsLayoutLayoutParams1.height = pointsLayoutSize45;
        int pointsLayoutSize45LeftMargin = (pointsLayoutSize45 * 6) / 45;
        pointsLayoutLayoutParams1.leftMargin = pointsLayoutSize45LeftMargin;
        int pointsLayoutSize45TopMargin = (pointsLayoutSize45 * 10) / 45;
        pointsLayoutLayoutParams1.topMargin = pointsLayoutSize45TopMargin;
        FrameLayout.LayoutParams pointsLayoutLayoutParams2 = (FrameLayout.LayoutParams) findViewById(ViewIds.pointsBadge2).getLayoutParams();
        pointsLayoutLayoutParams2.width = pointsLayoutSize45Width;
        pointsLayoutLayoutParams2.height = pointsLayoutSize45;
        pointsLayoutLayoutParams2.leftMargin = pointsLayoutSize45LeftMargin;
        pointsLayoutLayoutParams2.topMargin = pointsLayoutSize45TopMargin;
        FrameLayout.LayoutParams pointsLayoutLayoutParams3 = (FrameLayout.LayoutParams) findViewById(ViewIds.pointsBadge3).getLayoutParams();
        pointsLayoutLayoutParams3.width = pointsLayoutSize45Width;
        pointsLayoutLayoutParams3.height = pointsLayoutSize45;
        pointsLayoutLayoutParams3.leftMargin = pointsLayoutSize45LeftMargin;
        pointsLayoutLayoutParams3.topMargin = pointsLayoutSize45TopMargin;
        FrameLayout.LayoutParams pointsLayoutLayoutParams4 = (FrameLayout.LayoutParams) findViewById(ViewIds.pointsBadge4).getLayoutParams();
        pointsLayoutLayoutParams4.width = pointsLayoutSize45Width;
        pointsLayoutLayoutParams4.height = pointsLayoutSize45;
        pointsLayoutLayoutParams4.leftMargin = pointsLayoutSize45LeftMargin;
        pointsLayoutLayoutParams4.topMargin = pointsLayoutSize45TopMargin;
        int iconSize3 = MyBaseClassActivity.scaleByWidth(110);
        // Card views for players 0, 1 and 2 share one square size. Example: size 110 gives player
        // 0 a bottom margin of 65, and player 1 a left margin of 42 and a top margin of 16.
        FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) ((CardColumn) players.get(0)).getViews().getCardView().getLayoutParams();
        iconLayoutParams.height = iconSize3;
        iconLayoutParams.width = iconSize3;
        iconLayoutParams.bottomMargin = (iconSize3 * 65) / 110;
        FrameLayout.LayoutParams iconLayoutParams2 = (FrameLayout.LayoutParams) ((CardColumn) players.get(1)).getViews().getCardView().getLayoutParams();
        iconLayoutParams2.height = iconSize3;
        iconLayoutParams2.width = iconSize3;
        iconLayoutParams2.leftMargin = (42 * iconSize3) / 110;
        iconLayoutParams2.topMargin = (16 * iconSize3) / 110;
        FrameLayout.LayoutParams iconLayoutParams3 = (FrameLayout.LayoutParams) ((CardColumn) players.get(2)).getViews().getCardView().getLayoutParams();
        iconLayoutParams3.height = iconSize3;
        iconLayoutParams3.width = iconSize3;
        // Player 2's right margin mirrors player 1's left margin. Its top margin is 15/110, not
        // 16/110, so the two are one unit apart at size 110.
        iconLayoutParams3.rightMargin = iconLayoutParams2.leftMargin;
        iconLayoutParams3.topMargin = (15 * iconSize3) / 110;
        // Runs only after every size and margin above is set.
        setupViews();
    }


    final void animateTrick(int i) {
        int[] cardSize = CardLayout.getCardSize();

        // Sorting happens before the offsets are computed, so the card at each index takes the same slot
        // in the x, y and rotation arrays.
        Collections.sort(((CardColumn) players.get(0)).getCards());
        int size = ((CardColumn) players.get(0)).getCards().size();

        float[] xPositions = computeXOffsets(size, (ImageView) findViewById(ViewIds.userCardAnchor)),
                yPositions = computeYOffsets(this, size, (ImageView) findViewById(ViewIds.userCardAnchor), cardHeight),
                rotations = computeRotations(size);

        for (int index = 0; index < size; index++) {
            try {
                final Card card = players.get(0).getCards().get(index);
                if (card.getParent() == null) {
                    ((FrameLayout) findViewById(ViewIds.cardContainer)).addView(card, new FrameLayout.LayoutParams(cardSize[0], cardSize[1]));
                }
                // The filter is cleared first, so a card stays dimmed only if one of the checks
                // below still applies to it in this pass.
                card.clearColorFilter();
                // Touch and click listeners are removed for the flight. Only the touch listener is
                // restored, in onAnimationEnd, so a card cannot be dragged while it is still
                // moving.
                card.setOnTouchListener((View.OnTouchListener) null);
                card.setOnClickListener((View.OnClickListener) null);
                card.updateImage();
                card.invalidate();
                card.setVisibility(View.VISIBLE);
                // Dim trump cards once trump is chosen, and cards above ace rank
                if (trumpSelected && card.getSuit().contentEquals(GameSession.getInstance().trumpSuit)) {
                    card.setColorFilter(getResources().getColor(ColorIds.dimmedCard), PorterDuff.Mode.MULTIPLY);
                }
                if (card.getRank() > 14) {
                    card.setColorFilter(getResources().getColor(ColorIds.dimmedCard), PorterDuff.Mode.MULTIPLY);
                }
                ObjectAnimator xAnimator = ObjectAnimator.ofFloat(card, View.X, xPositions[index]);
                // The parameter is the flight time in milliseconds for position and rotation.
                long duration = (long) i;
                ObjectAnimator moveX = xAnimator.setDuration(duration);
                ObjectAnimator moveY = ObjectAnimator.ofFloat(card, View.Y, yPositions[index]).setDuration(duration);
                ObjectAnimator rotate = ObjectAnimator.ofFloat(card, View.ROTATION, rotations[index]).setDuration(duration);
                // The scale animators get no duration, so they run on the animator default rather
                // than the passed time. They may finish before or after the move.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, View.SCALE_X, new float[]{CardLayout.scale});
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, View.SCALE_Y, new float[]{CardLayout.scale});
                card.bringToFront();
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(new Animator[]{moveX, moveY, rotate, scaleX, scaleY});
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        card.setOnTouchListener(cardTouchListener);
                    }
                });
                animatorSet.start();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                // An index past the end of the position arrays ends the whole pass. Cards after
                // the failing one keep their old place and do not get their touch listener back.
                return;
            }
        }
    }

    private void onRoundEnd() {
        // Read before evaluateRound, which raises the level at the end of a game.
        float levelBefore = GamePreferences.getLevel();
        hideAds = true;
        hideAd();
        // The game counts as over once scoreBoard already holds totalRounds entries. This test
        // therefore depends on this round's scorecard having been added before this point.
        if (GameConfig.scoreBoard.size() == GameSession.getInstance().totalRounds) {
            AppFonts.gamePhase = GamePhase.GAME_OVER;
            // GAME_OVER is set before saving, so the stored game carries the finished phase.
            saveGameState();
            evaluateRound();
            if (delayedRunner != null) {
                // Final results wait 3000 ms, against 2000 ms between rounds. If delayedRunner is
                // null, neither the cleanup nor the results dialog happens.
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogs();
                        ((CardColumn) players.get(0)).getViews().getTurnIndicator().clearAnimation();
                        ((CardColumn) players.get(0)).getViews().getTurnIndicator().setVisibility(View.INVISIBLE);
                        ((CardColumn) players.get(1)).getViews().getTurnIndicator().clearAnimation();
                        ((CardColumn) players.get(1)).getViews().getTurnIndicator().setVisibility(View.INVISIBLE);
                        ((CardColumn) players.get(2)).getViews().getTurnIndicator().clearAnimation();
                        ((CardColumn) players.get(2)).getViews().getTurnIndicator().setVisibility(View.INVISIBLE);
                        tricks.clear();
                        cardPager.getAdapter().notifyDataSetChanged();
                        findViewById(ViewIds.historyLayout).setVisibility(View.GONE);
                        // After the delay the activity may be closing. No dialog is built in that
                        // case.
                        if (!isFinishing()) {
                            if (roundResultsDialog != null && roundResultsDialog.isShowing()) {
                                roundResultsDialog.dismiss();
                            }
                            roundResultsDialog = new RoundResultsDialog( PlayingActivity.this, false, GameConfig.scoreBoard, players);
                        }
                    }
                }, 3000);
            }
        } else {
            if (roundResultsDialog != null && roundResultsDialog.isShowing()) {
                roundResultsDialog.dismiss();
            }
            if (delayedRunner != null) {
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            dismissDialogs();
                            tricks.clear();
                            cardPager.getAdapter().notifyDataSetChanged();
                            findViewById(ViewIds.historyLayout).setVisibility(View.GONE);
                            if (roundResultsDialog != null && roundResultsDialog.isShowing()) {
                                roundResultsDialog.dismiss();
                            }
                            roundResultsDialog = new RoundResultsDialog( PlayingActivity.this, false, GameConfig.scoreBoard, players);
                        }
                    }
                }, 2000);
            }
        }
        if (((int) GamePreferences.getLevel()) > ((int) levelBefore)) {
            long reward = (long) (100 * ((int) GamePreferences.getLevel()));
            ((CardColumn) players.get(0)).getViews().getLevelText().setText("" + ((int) GamePreferences.getLevel()));
            showLevelUpDialog("CONGRATULATIONS! YOUR LEVEL IS UP, COLLECT YOUR " + AppFonts.formatAmount(reward) + " COINS", reward);
        }
    }

    private void recordRoundScore() {
        undoButton.setVisibility(View.GONE);
        Scorecard scorecard = new Scorecard();
        // Round numbers are 1-based, so the first scorecard gets round 1.
        scorecard.setRoundNo(GameConfig.scoreBoard.size() + 1);

        // On the first round only the GameConfig totals are zeroed. The running arrays of this
        // activity are left as they are.
        if (GameConfig.scoreBoard.size() + 1 == 1) {
            for (int i = 0; i < GameConfig.wonTotals.length; i++) {
                GameConfig.wonTotals[i] = 0;
                GameConfig.totalTargets[i] = 0;
                GameConfig.differenceTotals[i] = 0;
            }
        }
        // Each seat's difference is tricks won minus its target. For example, 4 won against a
        // target of 5 gives -1.
        scores[0] = ((CardColumn) players.get(0)).handsWon - ((CardColumn) players.get(0)).target;
        scores[2] = ((CardColumn) players.get(2)).handsWon - ((CardColumn) players.get(2)).target;
        scores[1] = ((CardColumn) players.get(1)).handsWon - ((CardColumn) players.get(1)).target;

        scorecard.setTargetHand(0, ((CardColumn) players.get(0)).target);
        scorecard.setTargetHand(2, ((CardColumn) players.get(2)).target);
        scorecard.setTargetHand(1, ((CardColumn) players.get(1)).target);
        scorecard.setWinHand(0, ((CardColumn) players.get(0)).handsWon);
        scorecard.setWinHand(2, ((CardColumn) players.get(2)).handsWon);
        scorecard.setWinHand(1, ((CardColumn) players.get(1)).handsWon);

        totalScores[0] += ((CardColumn) players.get(0)).handsWon;
        totalScores[2] += ((CardColumn) players.get(2)).handsWon;
        totalScores[1] += ((CardColumn) players.get(1)).handsWon;
        pileWidths[0] += ((CardColumn) players.get(0)).target;
        pileWidths[2] += ((CardColumn) players.get(2)).target;
        pileWidths[1] += ((CardColumn) players.get(1)).target;

        cumulativeDeltas[0] += scores[0];
        cumulativeDeltas[2] += scores[2];
        cumulativeDeltas[1] += scores[1];
        scorecard.setDiffInHand(0, scores[0]);
        scorecard.setDiffInHand(2, scores[2]);
        scorecard.setDiffInHand(1, scores[1]);

        // The GameConfig totals are overwritten from the running arrays, not added to, so those
        // arrays hold the sums that count.
        GameConfig.wonTotals[0] = totalScores[0];
        GameConfig.wonTotals[1] = totalScores[1];
        GameConfig.wonTotals[2] = totalScores[2];
        GameConfig.totalTargets[0] = pileWidths[0];
        GameConfig.totalTargets[1] = pileWidths[1];
        GameConfig.totalTargets[2] = pileWidths[2];
        GameConfig.differenceTotals[0] = cumulativeDeltas[0];
        GameConfig.differenceTotals[1] = cumulativeDeltas[1];
        GameConfig.differenceTotals[2] = cumulativeDeltas[2];
        GameConfig.scoreBoard.add(scorecard);
        // The profile counts every round, and as won a round where the user's Diff is above zero.
        GamePreferences.setRoundsPlayed(GamePreferences.getRoundsPlayed() + 1);
        if (scorecard.getDiffInHand(0) > 0)
            GamePreferences.setRoundsWon(GamePreferences.getRoundsWon() + 1);


        // After the last round the trick history is emptied and the per-round differences are
        // zeroed. The scorecard has already taken its own values.
        if (GameConfig.scoreBoard.size() == GameSession.getInstance().totalRounds) {
            tricks.clear();
            cardPager.getAdapter().notifyDataSetChanged();
            findViewById(ViewIds.historyLayout).setVisibility(8);

            scores[0] = 0;
            scores[2] = 0;
            scores[1] = 0;

        }


        // The phase is set before saving, so the saved state shows that this round's score is
        // recorded.
        AppFonts.gamePhase = GamePhase.ROUND_RECORDED;
        saveGameState();
    }

    void updateAdVisibility() {

        adView = (AdView) findViewById(ViewIds.adView);
        // FOCUS_BLOCK_DESCENDANTS
        adView.setDescendantFocusability(393216);
        // Visibility 0 is VISIBLE. An ad already on screen is left alone, and this also skips the
        // pause below.
        if (adView != null && adView.getVisibility() == 0) {
            return;
        }
        if (GamePreferences.isAdFree() || !GamePreferences.canShowAds( this) || hideAds) {
            adView.pause();
            adView.setVisibility(View.GONE);
        } else {
            // A new load starts only when none is running and a request exists.
            if (!adView.isLoading() && adRequest != null) {
                adView.loadAd(adRequest);
            }
            // Even when ads are allowed, the view is shown only while the window has focus.
            // Otherwise it stays paused and gone.
            if (hasWindowFocus() && !hideAds) {
                adView.setVisibility(View.VISIBLE);
                adView.resume();
            } else {
                adView.pause();
                adView.setVisibility(View.GONE);
            }
        }
    }

    public void setupViews() {
        // Sizes are scaled from a design width. The history frame keeps a 300:220 shape with a top
        // margin of 50/220. For example, a scaled height of 440 gives a width of 600 and a margin
        // of 100.
        int scaleByWidth = MyBaseClassActivity.scaleByWidth(220);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.historyFrame).getLayoutParams();
        layoutParams.width = (scaleByWidth * 300) / 220;
        layoutParams.height = scaleByWidth;
        layoutParams.topMargin = (scaleByWidth * 50) / 220;

        ((FrameLayout.LayoutParams) findViewById(ViewIds.trickWinnerText).getLayoutParams()).bottomMargin = MyBaseClassActivity.scaleByWidth(10);
        ((FrameLayout.LayoutParams) ((LinearLayout) findViewById(ViewIds.historyControls)).getLayoutParams()).topMargin = MyBaseClassActivity.scaleByWidth(15);

        View closeButton = (Button) findViewById(ViewIds.historyCloseButton);
        int scaleByWidth2 = MyBaseClassActivity.scaleByWidth(35);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        layoutParams2.height = scaleByWidth2;
        layoutParams2.width = scaleByWidth2;
        layoutParams2.topMargin = (scaleByWidth2 * 6) / 35;
        layoutParams2.rightMargin = (scaleByWidth2 * 8) / 35;
        cardPager = (ViewPager) findViewById(ViewIds.historyPager);
        cardPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float f, int i2) {
                super.onPageScrolled(i, f, i2);
                // tricks must hold an entry for every pager page. Seat 0 is the local player.
                int winnerSeat = ((RoundData) tricks.get(i)).getTricks();
                ((TextView) findViewById(ViewIds.trickWinnerText)).setText(winnerSeat == 0 ? "You Won This Trick" : ((CardColumn) players.get(winnerSeat)).getName() + " Won This Trick");
                ((TextView) findViewById(ViewIds.trickNumberText)).setText(String.valueOf(i + 1));
            }
        });
        cardPager.setAdapter(new CardPagerAdapter( this, (TextView) findViewById(ViewIds.historyInfoText), tricks));
        // The pager keeps a 220:140 shape. For example, a scaled height of 280 gives a width of
        // 440 and a top margin of 100.
        int scaleByWidth3 = MyBaseClassActivity.scaleByWidth(140);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) cardPager.getLayoutParams();
        layoutParams3.width = (scaleByWidth3 * 220) / 140;
        layoutParams3.height = scaleByWidth3;
        layoutParams3.topMargin = (scaleByWidth3 * 50) / 140;
        ((FrameLayout.LayoutParams) findViewById(ViewIds.historyBody).getLayoutParams()).topMargin = MyBaseClassActivity.scaleByWidth(100);
        View nextPageButton = (Button) findViewById(ViewIds.historyNextButton);
        View previousPageButton = (Button) findViewById(ViewIds.historyPreviousButton);
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) previousPageButton.getLayoutParams();
        layoutParams4.height = MyBaseClassActivity.scaleByWidth(60);
        layoutParams4.width = layoutParams4.height;
        int scaleByWidth4 = MyBaseClassActivity.scaleByWidth(60);
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) nextPageButton.getLayoutParams();
        layoutParams5.height = scaleByWidth4;
        layoutParams5.width = scaleByWidth4;
        // A left margin of 110/60 of the button size keeps the next button apart from the previous
        // one, and both buttons and the "10 / 10" count inside the 300-wide frame.
        layoutParams5.leftMargin = (scaleByWidth4 * 110) / 60;
        nextPageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps are ignored while the blocking overlay is visible.
                if (findViewById(ViewIds.blockingOverlay).getVisibility() == 0) {
                    return;
                }
                SoundPlayer.getInstance( PlayingActivity.this).play(SoundPlayer.CLICK);
                int currentItem = cardPager.getCurrentItem();
                // Next stops at the last page and previous stops at the first.
                if (currentItem != cardPager.getAdapter().getCount() - 1) {
                    cardPager.setCurrentItem(currentItem + 1);
                }
            }
        });
        previousPageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (findViewById(ViewIds.blockingOverlay).getVisibility() == 0) {
                    return;
                }
                SoundPlayer.getInstance( PlayingActivity.this).play(SoundPlayer.CLICK);
                int currentItem = cardPager.getCurrentItem();
                if (currentItem != 0) {
                    cardPager.setCurrentItem(currentItem - 1);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (findViewById(ViewIds.blockingOverlay).getVisibility() == 0) {
                    return;
                }
                SoundPlayer.getInstance( PlayingActivity.this).play(SoundPlayer.CLICK);
                // Closing reverses what opening did: schedulers resume, the dialog flag clears and
                // ads are allowed again.
                setSchedulersPaused(false);
                dialogOpen = false;
                hideAds = false;
                updateAdVisibility();
                findViewById(ViewIds.historyLayout).setVisibility(8);
            }
        });
    }

    void hideAd() {
        adView = (AdView) findViewById(ViewIds.adView);
        // This blocks focus the same way as updateAdVisibility. Visibility 4 is INVISIBLE, so the
        // ad keeps its layout space.
        adView.setDescendantFocusability(393216);
        adView.pause();
        adView.setVisibility(4);
    }

    @Override
    public void onClick(View view) {
        if (findViewById(ViewIds.blockingOverlay).getVisibility() == 0) {
            return;
        }

        // Taps within 250 ms of the last accepted one are dropped. elapsedRealtime keeps counting
        // even if the wall clock is changed. The timestamp is updated only for accepted taps.
        if (SystemClock.elapsedRealtime() - lastClickTime < 250) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        enableImmersiveMode();
        if (view == actionButton) {
            hideAds = false;
            hideAd();
            menuLayout.setVisibility(View.GONE);
            menuLayout.startAnimation(hideAnimation);
            SoundPlayer.getInstance( this).play(SoundPlayer.CLICK);
            showExitDialog();
        } else if (view == deckImage) {
            SoundPlayer.getInstance( this).play(SoundPlayer.dealSound);
            if (deckImage.getAnimation() != null)
                deckImage.clearAnimation();
            // The button is made unclickable so a second tap cannot schedule the next round again.
            deckImage.setClickable(false);
            deckImage.setBackgroundResource(DrawableIds.nextButtonPressed);
            scheduleNextRound();
        } else if (view == menuButton) {
            SoundPlayer.getInstance( this).play(SoundPlayer.CLICK);
            // Opening the menu hides ads and closing it allows them again. Each time it opens, the
            // sound box is set from the stored preference.
            if (this.menuLayout.getVisibility() != View.VISIBLE) {
                hideAds = true;
                hideAd();
                this.menuLayout.setVisibility(View.VISIBLE);
                this.menuLayout.setClickable(true);
                this.menuLayout.startAnimation(showAnimation);
                if (GamePreferences.isSoundOn()) {
                    this.soundCheckBox.setChecked(true);
                } else {
                    this.soundCheckBox.setChecked(false);
                }
            } else {
                this.hideAds = false;
                updateAdVisibility();
                this.menuLayout.setVisibility(View.GONE);
                this.menuLayout.startAnimation(hideAnimation);
            }
        } else if (view == findViewById(ViewIds.profileButton)) {
            SoundPlayer.getInstance( this).play(SoundPlayer.CLICK);
            Intent intent = new Intent( this, UserProfile.class);
            intent.putExtra("isPlaying", true);
            startActivity(intent);
            overridePendingTransition(AnimIds.profileEnter, 0);
        } else if (view == this.menuLayout) {
            hideAds = false;
            updateAdVisibility();
            this.menuLayout.setVisibility(View.GONE);
            this.menuLayout.setClickable(false);
            this.menuLayout.startAnimation(hideAnimation);
        } else if (view == this.scoreboardButton) {
            if (GameConfig.scoreBoard.size() > 0) {
                // A new scoreboard dialog is built only when none is showing, so repeated taps do
                // not stack dialogs.
                if (this.roundResultsDialog == null || !this.roundResultsDialog.isShowing()) {
                    this.roundResultsDialog = new RoundResultsDialog( this, true, GameConfig.scoreBoard, players);
                }
            } else {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText( this, "Scoreboard is not generated.", 0).show();
            }
        } else if (view == this.remainingCardsButton) {
            showRemainingCardsDialog();
        } else if (view == this.undoButton) {
            undoLastPlay();
        } else if (view == this.historyButton) {
            // History opens only when at least one trick exists, and it starts at the latest
            // trick. Schedulers stay paused while it is open.
            if (this.cardPager.getAdapter().getCount() > 0) {
                setSchedulersPaused(true);
                this.dialogOpen = true;
                this.hideAds = true;
                hideAd();
                findViewById(ViewIds.historyLayout).bringToFront();
                findViewById(ViewIds.historyLayout).setVisibility(0);
                this.cardPager.setCurrentItem(this.cardPager.getAdapter().getCount() - 1);
                return;
            }
            Toast.makeText( this, "NO HISTORY", 0).show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When restartIfPidChanged returns true, none of the setup below runs.
        if (!restartIfPidChanged()) {
            setContentView(LayoutIds.activityPlaying);
            // Handlers are released and GameConfig and the player list are reset before the panels
            // are created, so the panels are built on a fresh list and config.
            releaseHandlers();
            GameConfig.reset();
            players = new ArrayList();
            AppFonts.gamePhase = GamePhase.INITIAL;
            // Both static references point at this activity from here on.
            AppFonts.currentActivity = this;
            instance = this;
            boolean booleanExtra = getIntent().getBooleanExtra("RESUME", false);
            createHandPanels();
            initAnimations();
            initViews();
            setupLayout();
            initHandlers();
            ((TextView) findViewById(ViewIds.bootAmountText)).setText(String.valueOf(AppFonts.formatAmount(GameSession.getInstance().bootAmount)));
            ((TextView) findViewById(ViewIds.roundText)).setText((GameConfig.scoreBoard.size() + 1) + "/" + GameSession.getInstance().totalRounds);
            ((CardColumn) players.get(0)).getViews().getCoinsText().setText("" + AppFonts.formatAmount(GamePreferences.getCoins()));
            // A saved game is restored only with the RESUME extra and a stored game. Every other
            // path starts play through gameListener.onAction.
            if (booleanExtra) {
                JSONObject savedGame = GameDataStore.load(getApplicationContext(), false);
                if (savedGame != null) {
                    try {
                        restoreGame(savedGame);
                        // coinsBefore is set to the current coins plus the table bet amount.
                        Dashboard.coinsBefore = GamePreferences.getCoins() + GameSession.getInstance().bootAmount;
                        if (this.delayedRunner != null) {
                            // updateForPhase runs 500 ms after the restore, and only if
                            // delayedRunner exists.
                            this.delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateForPhase();
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        // Any failure while restoring clears the animated view map, resets the
                        // round and starts play anew.
                        e.printStackTrace();
                        this.animatedViews.clear();
                        resetRound();
                        this.gameListener.onAction();
                    }
                } else {
                    this.gameListener.onAction();
                }
            } else {
                this.gameListener.onAction();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
        // A table closed without leaveActivity stops its handlers here. A newer table already owns
        // the static playingHandler and instance, so they are left to it.
        if (instance == this) {
            releaseHandlers();
            instance = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("PlayingActivity___", "onPause: ");
        // Schedulers are paused whenever the activity leaves the foreground.
        setSchedulersPaused(true);
    }

    /**
     * players must already hold at least one entry, since index 0 is read both here and after the
     * delayed block.
     */
    protected void onResume() {
        super.onResume();
        // When this returns true, every later step of the resume is skipped.
        if (restartIfPidChanged()) return;
        Log.d("PlayingActivity___", "onResume: ");

        enableImmersiveMode();
        AppFonts.currentActivity = this;
        instance = this;
        ((CardColumn) players.get(0)).getViews().getLevelText().setText("" + (int) GamePreferences.getLevel());


        setSchedulersPaused(false);
        // With no delayedRunner, neither the hand nor the played cards are repositioned on resume.
        if (delayedRunner != null)
            delayedRunner.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (backgroundImage != null) {
                        int[] is = CardLayout.positions();
                        // Centres on the anchor by subtracting half of the first layout value;
                        // integer division truncates, so 101 gives an offset of 50.
                        backgroundImage.setX(findViewById(ViewIds.bottomHandAnchor).getX() - is[0] / 2);
                        backgroundImage.setY(findViewById(ViewIds.bottomHandAnchor).getY());
                        for (int i = 0; i < bottomHandCards.size(); i++) {
                            ((Card) bottomHandCards.get(i)).setX(findViewById(ViewIds.bottomHandAnchor).getX() - is[0] / 2);
                            ((Card) bottomHandCards.get(i)).setY(findViewById(ViewIds.bottomHandAnchor).getY());
                        }

                    }

                    // Snap played cards back onto their trick slots without animating
                    if (animatedViews.size() > 0) {
                        // The LinkedHashMap yields entries in insertion order, which is the order
                        // the snaps run in.
                        for (Integer key : ((Map<Integer, Card>) animatedViews).keySet()) {

                            Card view = ((Map<Integer, Card>) animatedViews).get(key);

                            ObjectAnimator scaleXAnimator;
                            ObjectAnimator scaleYAnimator;
                            ObjectAnimator translationXAnimator;
                            ObjectAnimator translationYAnimator;
                            ObjectAnimator rotateAnimator;

                            // Key 0 goes to slot 0, key 2 to slot 2, and any other key to slot 1.
                            if (key == 0) {
                                scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, CardLayout.SCALE_FULL);
                                scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, CardLayout.SCALE_FULL);
                                translationXAnimator = ObjectAnimator.ofFloat(view, View.X, findViewById(ViewIds.trickSlot0).getX());
                                translationYAnimator = ObjectAnimator.ofFloat(view, View.Y, findViewById(ViewIds.trickSlot0).getY());
                                rotateAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), CardLayout.ROTATION_ZERO);
                            } else if (key == 2) {
                                scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, CardLayout.SCALE_HALF, CardLayout.SCALE_FULL);
                                scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, CardLayout.SCALE_HALF, CardLayout.SCALE_FULL);
                                translationXAnimator = ObjectAnimator.ofFloat(view, View.X, findViewById(ViewIds.trickSlot2).getX());
                                translationYAnimator = ObjectAnimator.ofFloat(view, View.Y, findViewById(ViewIds.trickSlot2).getY());
                                rotateAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, CardLayout.ROTATION_TILT, CardLayout.ROTATION_END);
                            } else {
                                scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, CardLayout.SCALE_HALF, CardLayout.SCALE_FULL);
                                scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, CardLayout.SCALE_HALF, CardLayout.SCALE_FULL);
                                translationXAnimator = ObjectAnimator.ofFloat(view, View.X, findViewById(ViewIds.trickSlot1).getX());
                                translationYAnimator = ObjectAnimator.ofFloat(view, View.Y, findViewById(ViewIds.trickSlot1).getY());
                                rotateAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, CardLayout.ROTATION_START_BOTTOM, CardLayout.ROTATION_END_BOTTOM);
                            }

                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(translationXAnimator, translationYAnimator, rotateAnimator, scaleXAnimator, scaleYAnimator);
                            // A zero duration applies each end value at once, so the cards jump to
                            // their slots instead of animating.
                            animatorSet.setDuration(0);
                            animatorSet.start();


                        }
                    }

                    // The game phase is compared when the delayed task runs, not when it is posted.
                    if (AppFonts.gamePhase >= GamePhase.phaseStart) {
                        animateTrick(100);
                        // The phaseEnd check also runs 100 ms later, so it sees the game phase at
                        // that moment.
                        if (awaitingSelection && delayedRunner != null)
                            delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (AppFonts.gamePhase >= GamePhase.phaseEnd)
                                        updatePlayableCards();

                                }
                            }, 100L);
                    }


                }
            }, 500L);


        ((CardColumn) players.get(0)).setTheme(GamePreferences.getThemeIndex());
        ((CardColumn) players.get(0)).setBackground(this, GamePreferences.getBackgroundIndex());
    }


    /**
     * Calendar.MONTH is zero-based, so January is stored as 0.
     */
    protected void onStop() {
        super.onStop();
        Log.d("PlayingActivity___", "onStop: ");
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        GamePreferences.setLastPlayedDay(day);
        GamePreferences.setLastPlayedMonth(month);
        GamePreferences.setLastPlayedYear(year);
    }


    /**
     * super is not called, so pressing back neither finishes nor leaves this screen.
     */
    public void onBackPressed() {

    }


    /**
     * The ad shows only while the window has focus and is hidden whenever focus is lost.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateAdVisibility();
        } else {
            hideAd();
        }
    }
}
