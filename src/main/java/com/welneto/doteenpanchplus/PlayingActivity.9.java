package com.welneto.doteenpanchplus;

import core.AppFonts;
import core.ActionCallback;
import core.DebugLog2;
import core.SoundPlayer;

import handlers.DelayedHandler;

import dialogs.DialogBuilder;

import app.resources.DrawableIds;
import app.resources.LayoutHelper;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import game.CardLayout;
import game.GameConfig;

import cards.CardColumn;
import cards.Card;
import cards.GameSession;
import cards.GameSettings;
import cards.GamePhase;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {
	/**
	 * Holds the three CardColumn seats in order 0, 1, 2. The code casts every entry to CardColumn.
	 */
	public static ArrayList players = new ArrayList<>();
	private float[] xPositions;
	private float[] yPositions;
	private Button actionButton;
	private ImageView trumpImage;
	private CheckBox soundCheckBox;
	private Animation animation;
	private Animation secondAnimation;
	private TextView messageText;
	private AdRequest adRequest;
	ImageView overlayImage;
	private int pendingCount;
	LayoutHelper layoutHelper;
	private int turnCount;
	DelayedHandler delayedRunner;
	private long elapsedTime;
	private long startTime;
	private TextView scoreText;
	private ImageView deckImage;
	private Button btnSettings;
	private Button btnCollect;
	private Button btnContinue;
	private Button btnExit;
	private TextView trumpText;
	private FrameLayout tableLayout;
	private FrameLayout.LayoutParams cardLayoutParams;
	private boolean adEnabled = true;
	ArrayList dialogs = new ArrayList<>();
	private boolean awaitingSelection = false;
	private boolean trumpSelected = false;
	private int animCount = 0;
	private ArrayList pendingCards = new ArrayList<>();
	/**
	 * One count per seat, indexed like players.
	 */
	int[] scores = new int[3];
	/**
	 * LinkedHashMap keeps the views in insertion order.
	 */
	private Map animatedViews = new LinkedHashMap<>();
	private int cardHeight = MyBaseClassActivity.scaleByWidth(88);
	/**
	 * The width keeps the card's 64.768:88 proportion to the height. If scaleByWidth(88) returns
	 * 88, the width is (int)(88 * 64.768 / 88) = 64. At 132 it is (int)85.48 = 85.
	 */
	private int cardWidth2 = (int) (cardHeight * 64.76800012588501 / 88.0);
	private ArrayList tricks = new ArrayList<>();
	private int animDuration = 1000;
	private boolean dialogOpen = false;

	/**
	 * The 10 slot positions must be ready before any card moves out. The what=2 message carries
	 * the current round as "si" and goes out 500 ms later. Nothing is sent if delayedRunner is
	 * null.
	 */
	private void scheduleStartMessage() {
		xPositions = getSlotPositions(10, true);
		yPositions = getSlotPositions(10, false);
		if (delayedRunner!=null)
		delayedRunner.runDelayed(new Runnable() {
			@Override
			public void run() {

				JSONObject msg_dialog = new JSONObject();
				try {
					msg_dialog.put("si", GameSession.getInstance().round);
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
					AppFonts.gameState = GamePhase.coinsWon;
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
		// With lives equal to 1, there is no buy-in, no games-played count and no rules hint. It
		// goes straight to the dealer draw.
		if (GameSession.getInstance().lives!=1) {
		AppFonts.gameState = GamePhase.buyInStart;
		final ActionCallback callback = new ActionCallback() {
			public void onComplete() {
				try {
					
					if (GameSession.getInstance().lives!=1)
					GamePreferences.setGamesPlayed(GamePreferences.getGamesPlayed()+1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				((TextView) findViewById(ViewIds.roundCounter)).setText(GameConfig.roundHistory.size()+1 + "/" + GameSession.getInstance().lives);
				messageText.setVisibility(View.INVISIBLE);
				for (int i = 0; i < 3; i++) {
					final int seat = i;
					// All three seats pay the buy-in, but only seat 0's callback plays the sound,
					// advances and saves the phase, and deals. This way dealing starts once, not
					// three times.
					showCoinFloat(seat, -GameSession.getInstance().timestamp, new ActionCallback() {
						@Override
						public void onComplete() {
							if (seat == 0) {
								AppFonts.gameState = GamePhase.buyInPaid;
								PlayingActivity.this.saveGameState();
								// A known dealer deals at once. Otherwise three cards are drawn to
								// choose one.
								if (GameConfig.dealerKnown) {
									if (delayedRunner!=null) {
									delayedRunner.runDelayed(new Runnable() {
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
									delayedRunner.runDelayed(new Runnable() {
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
							((CardColumn)players.get(seat)).placeBet(GameSession.getInstance().timestamp);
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
				DialogBuilder dialog = new DialogBuilder(this,"Message")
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
					runCountdown(coin);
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
	 * A hand card starts invisible at seat 0's card anchor, at hand scale and size cardWidth2 by
	 * cardHeight.
	 */
	private Card createCard() {
		Card cardView = new Card(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardWidth2, cardHeight);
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
			delayedRunner.runDelayed(new Runnable() {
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
				JSONObject.put("si", GameSession.getInstance().round);
				final Message rp = new Message();
				rp.obj = JSONObject;
				rp.what = 1;
				if (delayedRunner!=null)
				delayedRunner.runDelayed(new Runnable() {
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
		ObjectAnimator mme = ObjectAnimator.ofFloat(card, View.SCALE_X,new float[]{CardLayout.trickScale});
		ObjectAnimator m4e = ObjectAnimator.ofFloat(card, View.SCALE_Y,new float[]{CardLayout.trickScale});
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
				delayedRunner.runDelayed(new Runnable() {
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
					if (GameSettings.getInstance().firstPlayerTurn){
						GameSettings.getInstance().firstPlayerCardsLeft--;
						((CardColumn)players.get(1)).getCards().add(GameSettings.getInstance().trickIndex,card);
						scores[1]++;
						scores[0]--;
						GameSettings.getInstance().firstPlayerReceived++;
						GameSettings.getInstance().firstPlayerActive=true;
						GameSettings.getInstance().firstPlayerWaiting=false;
					}else {
						GameSettings.getInstance().secondPlayerCardsLeft--;
						((CardColumn)players.get(2)).getCards().add(GameSettings.getInstance().trickIndex,card);
						scores[2]++;
						scores[0]--;
						GameSettings.getInstance().secondPlayerReceived++;
						GameSettings.getInstance().secondPlayerActive=true;
						GameSettings.getInstance().secondPlayerWaiting=false;
					}
				// Both indices are set to -1 so no stale pick carries into the next selection or
				// collection.
				GameSettings.getInstance().selectedIndex=-1;
				GameSettings.getInstance().targetIndex=-1;
					if (GameSettings.getInstance().firstPlayerTurn) {
						if (GameSettings.getInstance().firstPlayerCardsLeft>0)
						animateCardSelection(true);
						else
						collectCardsToHand();
					}
					else{
						if (GameSettings.getInstance().secondPlayerCardsLeft>0)
						animateCardSelection(false);
						else
						collectCardsToHand();
					}
			}
			@Override
			public void onAnimationRepeat(Animator animation) {}
		});
		AnimatorSet scale = new AnimatorSet();
		scale.playTogether(xAnim, yAnim,mme,m4e,rotInit);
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
        AppFonts.gameState = GamePhase.dealerDraw;
		reset();
		final List<ImageView> views = new ArrayList<>();
        List<String> deck = new ArrayList<>(CardLayout.dealerCards);
        Collections.shuffle(deck);
        DebugLog2.log(" THREE Cards => " + deck.toString());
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
			GameSession.getInstance().round=1;
            GameSession.getInstance().wins=0;
			((CardColumn) players.get(1)).target = 5;
			((CardColumn) players.get(2)).target = 3;
			((CardColumn) players.get(0)).target = 2;
        } else if (count == 3) {
			animCount = 1;
			GameSession.getInstance().round=2;
            GameSession.getInstance().wins=1;
			((CardColumn) players.get(1)).target = 2;
			((CardColumn) players.get(2)).target = 5;
			((CardColumn) players.get(0)).target = 3;
        } else if (count == 2) {
			animCount = 2;
			GameSession.getInstance().round=0;
            GameSession.getInstance().wins=2;
			((CardColumn) players.get(1)).target = 3;
			((CardColumn) players.get(2)).target = 2;
			((CardColumn) players.get(0)).target = 5;
        }
		AppFonts.gameState = GamePhase.dealerChosen;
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
					delayedRunner.runDelayed(new Runnable() {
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
		layoutParams.width = cardWidth2;
		layoutParams.height = cardHeight;
		container.addView(card, layoutParams);
		card.setX(imageView.getX());
		card.setY(imageView.getY());
		card.setScaleX(CardLayout.tableScale);
		card.setScaleY(CardLayout.tableScale);
		card.setRotation(rt);
	}
}
