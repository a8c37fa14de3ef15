package com.welneto.doteenpanchplus;

import common.AppFonts;
import common.SoundPlayer;
import common.ActionCallback;
import handlers.DelayedHandler;
import resources.AnimIds;
import resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.ViewIds;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import cards.CardColumn;
import cards.Card;
import cards.GamePhase;
import cards.RoundData;
import cards.GameSession;
import config.CardLayout;
import config.GameConfig;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {

	/**
	 * Static, so every instance of this activity shares the same three seat columns, indexed 0 to
	 * 2.
	 */
	public static ArrayList cardColumns = new ArrayList<CardColumn>();
	private Button primaryButton;
	private ImageView primaryIcon;
	private ImageView secondaryIcon;
	private CheckBox soundCheckBox;
	private ImageView destinationImage;
	private TextView messageText;
	private ViewPager cardPager;
	private Button settingsButton;
	private CountDownTimer countDownTimer;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private AdRequest adRequest;
	ImageView backgroundImage;
	private int pendingCount;
	private int selectedCount;
	DelayedHandler delayedRunner;
	private long lastActionTime;
	private ImageView flyingCard;
	private Button undoButton;
	private Button confirmButton;
	private Button historyButton;
	private Button exitButton;
	private ImageView deckImage;
	private TextView statusText;
	private FrameLayout tableLayout;
	private FrameLayout.LayoutParams cardLayoutParams;
	private boolean adEnabled = true;
	ArrayList dialogs = new ArrayList<Dialog>();
	private boolean awaitingSelection = false;
	private ArrayList pendingCards = new ArrayList<>();
	private ArrayList playedCards = new ArrayList<Card>();
	/**
	 * Seat to card for the trick on the table. Insertion order is play order, and seat 0 is the
	 * bottom hand, 1 the top slot, 2 the left slot.
	 */
	private Map animatedViews = new LinkedHashMap<>();
	// Card width derived from the card height with the card image's aspect ratio
	private int cardWidth = (int) (cardHeight * 64.76800012588501 / 88.0);
	private ArrayList tricks = new ArrayList<RoundData>();
	private ArrayList pulseViews = new ArrayList<>();
	private ArrayList pulseAnimators = new ArrayList<>();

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
	 * and a later card replaces it whenever Card.isBetter(best, candidate) returns true. The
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
			if (((bestCard != null) && (Card.isBetter(bestCard, (Card) animatedViews.get(midRank)))) || (bestCard == null)) {
				bestCard = (Card) animatedViews.get(midRank);
				bestIndex = midRank;
			}
		}
		((CardColumn) cardColumns.get(bestIndex)).count++;
		Iterator<Integer> keys_ = animatedViews.keySet().iterator();
		while (keys_.hasNext()) {
			int next = keys_.next();
			playedCards.add((Card) animatedViews.get(next));
		}
		// The winner leads next. wins gets the seat before the winner: winner 0 gives 2, winner 1
		// gives 0, winner 2 gives 1.
		GameSession.getInstance().round = bestIndex;
		if (GameSession.getInstance().round == 0) {
			GameSession.getInstance().wins = 2;
		} else {
			GameSession.getInstance().wins = (GameSession.getInstance().round - 1);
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
			delayedRunner.runDelayed(new Runnable() {
				@Override
				public void run() {
					SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.soundCardPlace);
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
		flyingCard.getLocationInWindow(src);
		destinationImage.getLocationInWindow(dest);
		flyingCard.setX(src[0]);
		flyingCard.setY(src[1]);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(flyingCard, View.SCALE_X, new float[] { 1.0F, 1.5F, 1.0F });
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(flyingCard, View.SCALE_Y, new float[] { 1.0F, 1.5F, 1.0F });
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
				flyingCard.setVisibility(View.VISIBLE);
				destinationImage.setVisibility(View.INVISIBLE);
			}
		});
		ObjectAnimator moveXAnim = ObjectAnimator.ofFloat(flyingCard, View.X, new float[] { src[0], dest[0] });
		ObjectAnimator moveYAnim = ObjectAnimator.ofFloat(flyingCard, View.Y, new float[] { src[1], dest[1] });
		AnimatorSet moveSet = new AnimatorSet();
		moveSet.playTogether(new Animator[] { moveXAnim, moveYAnim });
		moveSet.setDuration(800L);
		moveSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				destinationImage.setVisibility(View.VISIBLE);
				flyingCard.setVisibility(View.INVISIBLE);
				// Putting the card back at its start point lets the next flight begin from the
				// same place.
				flyingCard.setX(src[0]);
				flyingCard.setY(src[1]);
				if (delayedRunner != null) {
					delayedRunner.runDelayed(new Runnable() {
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
	 * Runs the coin float for seat 0. Seat 0's column timer starts with it, and the timeout sound
	 * plays when it ends.
	 */
	private void runCountdown(final long timeout) {
		showCoinFloat(0, timeout, new ActionCallback() {
			@Override
			public void onStart() {
				((CardColumn) cardColumns.get(0)).startTimer(timeout);
			}

			@Override
			public void onEnd() {
				SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.soundTimeout);
			}
		});
	}

	/**
	 * If no column has capacity 5, round keeps its previous value.
	 */
	private void startFirstTurn() {
		AppFonts.currentPhase = GamePhase.STARTING;
		saveGameState();
		// The player whose target is 5 starts
		for (int i = 0; i < cardColumns.size(); i++) {
			if (((CardColumn) cardColumns.get(i)).capacity == 5) {
				GameSession.getInstance().round = i;
				break;
			}
		}
		if (delayedRunner != null) {
			delayedRunner.runDelayed(new Runnable() {
				@Override
				public void run() {
					if (GameConfig.playingHandler != null) {
						try {
							Log.d("PlayingActivity___", "" + GameConfig.playingHandler);
							JSONObject json = new JSONObject();
							json.put("si", GameSession.getInstance().round);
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
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.fadeIn);
		fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.fadeOut);
		exitButton = (Button) findViewById(ViewIds.exitButton);
		exitButton.setOnClickListener(this);
		undoButton = (Button) findViewById(ViewIds.undoButton);
		undoButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(ViewIds.confirmButton);
		confirmButton.setOnClickListener(this);
		historyButton = (Button) findViewById(ViewIds.historyButton);
		// Hidden from the start; undo hides it again once the history is empty.
		historyButton.setVisibility(View.GONE);
		historyButton.setOnClickListener(this);
		settingsButton = (Button) findViewById(ViewIds.settingsButton);
		settingsButton.setOnClickListener(this);
		tableLayout = (FrameLayout) findViewById(ViewIds.table);
		tableLayout.setOnClickListener(this);
		findViewById(ViewIds.endGameButton).setOnClickListener(this);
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
		findViewById(ViewIds.firstColorOption).setOnClickListener(colorPickListener);
		findViewById(ViewIds.secondColorOption).setOnClickListener(colorPickListener);
		findViewById(ViewIds.thirdColorOption).setOnClickListener(colorPickListener);
		findViewById(ViewIds.fourthColorOption).setOnClickListener(colorPickListener);
		applyColorTheme();
		soundCheckBox = (CheckBox) findViewById(ViewIds.soundCheck);
		soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.soundToggle);
				if (isChecked) {
					GamePreferences.setSoundEnabled(true);
				} else {
					GamePreferences.setSoundEnabled(false);
				}
			}
		});
		primaryButton = (Button) findViewById(ViewIds.primaryButton);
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
		flyingCard = (ImageView) findViewById(ViewIds.flyingCard);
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
					((CardColumn) cardColumns.get(2)).getCards().add((Card) animatedViews.get(2));
				} else if (key == 1) {
					((CardColumn) cardColumns.get(1)).getCards().add((Card) animatedViews.get(1));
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
			((CardColumn) cardColumns.get(winner)).count--;
			((CardColumn) cardColumns.get(winner)).getHolder().getCountLabel().setText(((CardColumn) cardColumns.get(winner)).count + "/" + ((CardColumn) cardColumns.get(winner)).capacity);
			tricks.remove(tricks.size() - 1);
			if (tricks.size() == 0) {
				historyButton.setVisibility(View.GONE);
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
			// toRemove holds Integer seats, so Map.remove drops the entries by key.
			for (int i = 0; i < toRemove.size(); i++) {
				cards.remove(toRemove.get(i));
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
					((CardColumn) cardColumns.get(2)).getCards().add((Card) cards.get(2));
				} else if (key == 1) {
					((CardColumn) cardColumns.get(1)).getCards().add((Card) cards.get(1));
				}
			}
			Log.d("_discardedCards", "" + playedCards.toString());
			// Same seat-before mapping as pickBestCard, taken from the leader: leader 0 gives 2,
			// leader 2 gives 1.
			if (points == 0) {
				GameSession.getInstance().wins = 2;
			} else {
				GameSession.getInstance().wins = (points - 1);
			}
			GameSession.getInstance().round = 0;
			AppFonts.currentPhase = GamePhase.COLLECTING;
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
		int totalCards = ((CardColumn) cardColumns.get(0)).getCards().size() + ((CardColumn) cardColumns.get(1)).getCards().size() + ((CardColumn) cardColumns.get(2)).getCards().size();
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
	 * All three hands merged and ordered by Card's natural order. cardColumns must hold at least
	 * three columns.
	 */
	private ArrayList getSortedHand() {
		ArrayList sortedCards = new ArrayList();
		sortedCards.addAll(((CardColumn) cardColumns.get(0)).getCards());
		sortedCards.addAll(((CardColumn) cardColumns.get(1)).getCards());
		sortedCards.addAll(((CardColumn) cardColumns.get(2)).getCards());
		Collections.sort(sortedCards);
		return sortedCards;
	}


}
