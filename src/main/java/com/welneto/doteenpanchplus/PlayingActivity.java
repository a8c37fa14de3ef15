package com.welneto.doteenpanchplus;

import common.ActionCallback;
import common.AppFonts;
import common.SoundPlayer;

import scheduler.DelayedHandler;

import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.LayoutIds2;
import app.resources.RoundResultsDialog;
import app.resources.StyleIds;
import app.resources.ViewIds;

import config.GameConfig;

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

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import cards.Card;
import cards.CardColumn;
import cards.ColumnViews;
import cards.GameSession;
import cards.GameSettings;

import utility.GamePreferences;

public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {

	DelayedHandler delayedRunner;
	private long startTime;
	public static PlayingActivity instance;

	private int animCount = 0;
	private ArrayList pendingCards = new ArrayList();

	private CountDownTimer countDownTimer;
	private ImageView boardImage;

	private ImageView backgroundImage;
	private ImageView backgroundImage2;
	private FrameLayout tableLayout;
	private ViewPager cardPager;
	private FrameLayout.LayoutParams cardLayoutParams;
	private Button actionButton;
	private ImageView deckImage;
	private long elapsedTime;
	private Button button1;
	private Button actionButton2;
	private TextView cardCountText;
	private float cardSpacing;
	private TextView messageText;
	private Animation collectAnimation;
	private int cardHeight = MyBaseClassActivity.scaleByWidth(88);

	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;
	RoundResultsDialog gameController;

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
	private int pendingCount;
	/**
	 * Each of these arrays has one slot per player, indexed 0 to 2 like players.
	 */
	int[] scores = new int[3];
	private int[] totalScores = new int[3];
	private int[] pileWidths = new int[3];
	private int[] cumulativeDeltas = new int[3];
	private ArrayList playedCards = new ArrayList();
	private Map animatedViews = new LinkedHashMap();
	public static ArrayList players = new ArrayList();

	private float[] xPositions;
	private float[] yPositions;
	private long lastClickTime = 0;

	AdView adView;
	private AdRequest adRequest;
	private boolean adEnabled = true;
	/**
	 * This is the card height scaled by 64.768 / 88, then truncated to int. For example, a
	 * cardHeight of 88 gives 64, and 176 gives 129.
	 */
	private int cardHeight3 = (int) (cardHeight * 64.76800012588501 / 88.0);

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
						// Case 0 is ACTION_DOWN: it stores the touch-down Y in cardSpacing. Case 1
						// is ACTION_UP and compares against that stored Y.
						case 0:
							PlayingActivity.this.cardSpacing = event.getY();
							break;

						case 1:
							float eventX = event.getY();
							// Swiping upwards plays the card straight away
							if (PlayingActivity.this.cardSpacing > eventX) {
								PlayingActivity.this.pendingCards.clear();
								PlayingActivity.this.awaitingSelection = false;
								// With exactly 11 cards in the hand the card goes through
								// moveCardOut. Any other count sets round to 1, hides nextButton
								// and throws the card.
								if (((CardColumn) PlayingActivity.players.get(0)).getCards().size() == 11) {
									PlayingActivity.this.moveCardOut(cardIndex);
								} else {
									GameSession.getInstance().round = 1;
									PlayingActivity.this.nextButton.setVisibility(View.GONE);
									PlayingActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											animateThrowCard(0, selectedCard);
										}
									});
								}
							} else {
								PlayingActivity.this.pendingCards.add(selectedCard);

								if (PlayingActivity.this.pendingCards.size() == 1) {
									if (((Card) PlayingActivity.this.pendingCards.get(0)).canPairWith(selectedCard)) {

										PlayingActivity.this.awaitingSelection = false;
										PlayingActivity.this.pendingCards.clear();
										if (((CardColumn) PlayingActivity.players.get(0)).getCards().size() == 11) {
											PlayingActivity.this.moveCardOut(cardIndex);
										} else {
											PlayingActivity.this.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													GameSession.getInstance().round = 1;
													PlayingActivity.this.nextButton.setVisibility(View.GONE);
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

	private Button nextButton;
	private Button exitButton;
	private View.OnClickListener cardClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Once flagJ or flagL is set, further card clicks are ignored.
			if (!GameSettings.getInstance().flagJ && !GameSettings.getInstance().flagL) {
				// The listener is removed first so the same card cannot be chosen twice while its
				// flip runs.
				view.setOnClickListener((View.OnClickListener) null);
				final Card card = (Card) view;
				// The card's tag must be an Integer, or this cast throws.
				GameSettings.getInstance().countV = (Integer) card.getTag();
				// flagW decides which slot receives the picked index: indexN with flagJ, or indexO
				// with flagL.
				if (GameSettings.getInstance().flagW) {
					GameSettings.getInstance().indexN = GameSettings.getInstance().countV;
					GameSettings.getInstance().flagJ = true;
					GameSettings.getInstance().flagK = false;
				} else {
					GameSettings.getInstance().indexO = GameSettings.getInstance().countV;
					GameSettings.getInstance().flagL = true;
					GameSettings.getInstance().flagM = false;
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
						PlayingActivity.this.transferCardToPlayer(GameSettings.getInstance().countV, GameSettings.getInstance().flagW);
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
			((CardColumn) players.get(2)).setCoins(startTime);


			((CardColumn) players.get(1)).setAvatar(PlayingActivity.this, GameConfig.avatarResIds[pendingCount]);
			((CardColumn) players.get(1)).setName(GameConfig.names[pendingCount]);
			((CardColumn) players.get(1)).setCoins(elapsedTime);
			GamePreferences.setGameStarted(true);


			// With lives equal to 1, the round status, deck and all three panels are hidden and
			// three cards are dealt at once.
			if (GameSession.getInstance().lives == 1) {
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
								if (((Card) ((CardColumn) players.get(0)).getCards().get(i)).getSuit().contentEquals(GameSession.getInstance().playerName)) {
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
							if (((Card) ((CardColumn) players.get(0)).getCards().get(i)).getSuit().contentEquals(GameSession.getInstance().playerName)) {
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
		dialog.setContentView(LayoutIds2.remainingCardsDialog);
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
}
