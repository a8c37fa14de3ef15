package com.welneto.doteenpanchplus;

import common.AppFonts;
import common.SoundPlayer;
import common.ActionCallback;
import timing.DelayedHandler;
import app.resources.ViewIds;
import app.resources.DrawableIds;
import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import cards.CardColumn;
import cards.Card;
import cards.GameSession;
import cards.GameSettings;

import core.CardLayout;
import core.PlayerScore;
import core.GameConfig;

import utility.GamePreferences;

public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {
	private Button actionButton;
	private ImageView deckImage;
	private TextView cardCountText;
	private Button nextButton;
	/**
	 * Static, so the seat list is shared across instances of the activity; index 0 to 2 is the
	 * seat number.
	 */
	public static ArrayList<CardColumn> players = new ArrayList<>();
	private CountDownTimer countDownTimer;
	private TextView messageText;
	private ImageView boardImage;
	private FrameLayout tableLayout;
	private ImageView cardSlot;
	private TextView scoreText;
	private Button button1;
	private Button extraButton;
	ImageView backgroundImage;
	private ImageView backgroundImage2;
	private float[] xPositions, yPositions;
	private FrameLayout.LayoutParams cardLayoutParams;
	private boolean adEnabled = true;
	ArrayList<String> dialogs = new ArrayList();
	private ViewPager cardPager;
	private AdRequest adRequest;
	private boolean awaitingSelection = false;
	private int rightRandomNumber;
	private boolean trumpSelected = false;
	private int animCount = 0;
	private ArrayList<Integer> pendingCards = new ArrayList();
	private Animation collectAnimation;
	private float cardSpacing;
	DelayedHandler delayedRunner;
	private int pendingCount;
	private int completeSup = 0;
	private long elapsedTime;
	private long startTime;
	int scores[] = new int[3];
	private int totalScores[] = new int[3];
	private int pileWidths[] = new int[3];
	private int cumulativeDeltas[] = new int[3];
	private Map<Integer, ImageView[]> animatedViews = new LinkedHashMap<>();
	/**
	 * Computed once when the activity object is created.
	 */
	private int cardHeight = scaleByWidth(88);
	private ArrayList<Card> discardPile = new ArrayList<>();
	private ArrayList<Card> bottomHandCards = new ArrayList<>();
	private ArrayList<Card> animatedViews2 = new ArrayList<>();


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
			ArrayList<Float> yvalues_actual = computePositions(i);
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
		final long coinTime = GameConfig.coinDelays[GameConfig.stage];
		showCoinFloat(0, coinTime, new ActionCallback() {
			@Override
			public void onStart() {
				((CardColumn) players.get(0)).addCoins((long) coinTime);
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
	 * cardWidth, minus the card's lift.
	 */
	private float[] computeYOffsets(Activity activity, int total, ImageView handView, int cardWidth) {
		float[] positions = new float[total];
		int[] screenLocation = new int[2];
		// The spread uses 38 units scaled to screen width.
		float spacingPerCard = scaleByWidth(38);
		handView.getLocationInWindow(screenLocation);
		ArrayList<Float> sineValues = computeSineSpread(total, spacingPerCard);
		Log.e("Rotation+yPos", "" + sineValues);
		for (int j = 0; j < total; j++) {
			positions[j] = screenLocation[1] + 0.5f * cardWidth - sineValues.get(j);
		}
		return positions;
	}

	/**
	 * Settles the round from GameConfig.seatScores; the order of the branches matters because the
	 * first matching case wins. When lives is 1, only the highlights change and no coins, wins or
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
			if (GameSession.getInstance().lives != 1) {
				GamePreferences.setWins(GamePreferences.getWins() + 1);
				GamePreferences.setLevel((float) (level + 0.2));
				if (GamePreferences.getFirstWinBadge() == 0) {
					GamePreferences.setFirstWinBadge(1);
				}
				GamePreferences.setStreakTwo(GamePreferences.getStreakTwo() + 1);
				GamePreferences.setStreakThree(GamePreferences.getStreakThree() + 1);
				GamePreferences.setStreakFour(GamePreferences.getStreakFour() + 1);
				if (GameSession.getInstance().lives == 3) {
					GamePreferences.setWinsThree(GamePreferences.getWinsThree() + 1);
					GamePreferences.setTotalWinsThree(GamePreferences.getTotalWinsThree() + 1);
				} else if (GameSession.getInstance().lives == 6) {
					GamePreferences.setWinsSix(GamePreferences.getWinsSix() + 1);
					GamePreferences.setTotalWinsSix(GamePreferences.getTotalWinsSix() + 1);
				} else if (GameSession.getInstance().lives == 9) {
					GamePreferences.setWinsNine(GamePreferences.getWinsNine() + 1);
					GamePreferences.setTotalWinsNine(GamePreferences.getTotalWinsNine() + 1);
				}
				// In a three-way tie each seat gets timestamp coins once, e.g. 100 each.
				final long reward = GameSession.getInstance().timestamp;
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
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.SOUND_COIN);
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
			if (GameSession.getInstance().lives != 1) {
				GamePreferences.setWins(GamePreferences.getWins() + 1);
				GamePreferences.setLevel((float) (level + 0.2));
				if (GamePreferences.getFirstWinBadge() == 0) {
					GamePreferences.setFirstWinBadge(1);
				}
				GamePreferences.setStreakTwo(GamePreferences.getStreakTwo() + 1);
				GamePreferences.setStreakThree(GamePreferences.getStreakThree() + 1);
				GamePreferences.setStreakFour(GamePreferences.getStreakFour() + 1);
				if (GameSession.getInstance().lives == 3) {
					GamePreferences.setWinsThree(GamePreferences.getWinsThree() + 1);
					GamePreferences.setTotalWinsThree(GamePreferences.getTotalWinsThree() + 1);
				} else if (GameSession.getInstance().lives == 6) {
					GamePreferences.setWinsSix(GamePreferences.getWinsSix() + 1);
					GamePreferences.setTotalWinsSix(GamePreferences.getTotalWinsSix() + 1);
				} else if (GameSession.getInstance().lives == 9) {
					GamePreferences.setWinsNine(GamePreferences.getWinsNine() + 1);
					GamePreferences.setTotalWinsNine(GamePreferences.getTotalWinsNine() + 1);
				}
				// A two-way tie pays one and a half times timestamp to each tied seat, with
				// integer division: 100 gives 150, 101 gives 151.
				final long reward1 = (GameSession.getInstance().timestamp * 3) / 2;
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
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.SOUND_COIN);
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
			if (GameSession.getInstance().lives != 1) {
				GamePreferences.setLevel((float) (level + 0.1));
				final long reward2 = (GameSession.getInstance().timestamp * 3) / 2;
				showCoinFloat(2, reward2, new ActionCallback() {
							  @Override
							  public void onStart() {
								  ((CardColumn) players.get(2)).addCoins(reward2);
							  }

							  @Override
							  public void onEnd() {
								  SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.SOUND_COIN);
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
			if (GameSession.getInstance().lives != 1) {
				GamePreferences.setWins(GamePreferences.getWins() + 1);
				GamePreferences.setLevel((float) (level + 0.2));
				if (GamePreferences.getFirstWinBadge() == 0) {
					GamePreferences.setFirstWinBadge(1);
				}
				GamePreferences.setStreakTwo(GamePreferences.getStreakTwo() + 1);
				GamePreferences.setStreakThree(GamePreferences.getStreakThree() + 1);
				GamePreferences.setStreakFour(GamePreferences.getStreakFour() + 1);
				if (GameSession.getInstance().lives == 3) {
					GamePreferences.setWinsThree(GamePreferences.getWinsThree() + 1);
					GamePreferences.setTotalWinsThree(GamePreferences.getTotalWinsThree() + 1);
				} else if (GameSession.getInstance().lives == 6) {
					GamePreferences.setWinsSix(GamePreferences.getWinsSix() + 1);
					GamePreferences.setTotalWinsSix(GamePreferences.getTotalWinsSix() + 1);
				} else if (GameSession.getInstance().lives == 9) {
					GamePreferences.setWinsNine(GamePreferences.getWinsNine() + 1);
					GamePreferences.setTotalWinsNine(GamePreferences.getTotalWinsNine() + 1);
				}
				final long reward3 = (GameSession.getInstance().timestamp * 3) / 2;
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
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.SOUND_COIN);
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
			if (GameSession.getInstance().lives != 1) {
				GamePreferences.setWins(GamePreferences.getWins() + 1);
				GamePreferences.setLevel((float) (level + 0.2));
				if (GamePreferences.getFirstWinBadge() == 0) {
					GamePreferences.setFirstWinBadge(1);
				}
				GamePreferences.setStreakTwo(GamePreferences.getStreakTwo() + 1);
				GamePreferences.setStreakThree(GamePreferences.getStreakThree() + 1);
				GamePreferences.setStreakFour(GamePreferences.getStreakFour() + 1);
				if (GameSession.getInstance().lives == 3) {
					GamePreferences.setWinsThree(GamePreferences.getWinsThree() + 1);
					GamePreferences.setTotalWinsThree(GamePreferences.getTotalWinsThree() + 1);
				} else if (GameSession.getInstance().lives == 6) {
					GamePreferences.setWinsSix(GamePreferences.getWinsSix() + 1);
					GamePreferences.setTotalWinsSix(GamePreferences.getTotalWinsSix() + 1);
				} else if (GameSession.getInstance().lives == 9) {
					GamePreferences.setWinsNine(GamePreferences.getWinsNine() + 1);
					GamePreferences.setTotalWinsNine(GamePreferences.getTotalWinsNine() + 1);
				}
				final long reward4 = GameSession.getInstance().timestamp * 3;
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
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.SOUND_COIN);
						((CardColumn) players.get(0)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
			}
		} else if (((PlayerScore) playerScores.get(0)).seat == 2) {
			highlightHand(2);
			if (GameSession.getInstance().lives != 1) {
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
				final long reward5 = GameSession.getInstance().timestamp * 3;
				showCoinFloat(2, reward5, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(2)).addCoins(reward5);
					}

					@Override
					public void onEnd() {
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.SOUND_COIN);
						((CardColumn) players.get(2)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
			}
		} else if (((PlayerScore) playerScores.get(0)).seat == 1) {
			highlightHand(1);
			if (GameSession.getInstance().lives != 1) {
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
				final long reward6 = GameSession.getInstance().timestamp * 3;
				showCoinFloat(1, reward6, new ActionCallback() {
					@Override
					public void onStart() {
						((CardColumn) players.get(1)).addCoins(reward6);
					}

					@Override
					public void onEnd() {
						SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.SOUND_COIN);
						((CardColumn) players.get(1)).getViews().getCoinBadge().setVisibility(View.VISIBLE);
					}
				});
			}
		}
		// Unlock the level milestone badges
		float newLevel = GamePreferences.getLevel();
		// Exact float comparisons, so a badge unlocks only when the stored level lands exactly on
		// 7, 25 or 50.
		if (newLevel == 7.0F) {
			if (GamePreferences.getLevel7Badge() == 0) {
				GamePreferences.setLevel7Badge(1);
			}
		} else if (newLevel == 25.0F) {
			if (GamePreferences.getLevel25Badge() == 0) {
				GamePreferences.setLevel25Badge(1);
			}
		} else if (newLevel == 50.0F && GamePreferences.getLevel50Badge() == 0) {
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
	 * Shows the suit icon for the selected trump. An unmatched playerName keeps the previous image
	 * but still reveals the slot.
	 */
	private void updateModeIcon() {
		if (this.trumpSelected) {
			if (GameSession.getInstance().playerName.equals("k")) {
				this.cardSlot.setImageResource(DrawableIds.suitIconK);
			} else if (GameSession.getInstance().playerName.equals("l")) {
				this.cardSlot.setImageResource(DrawableIds.suitIconL);
			} else if (GameSession.getInstance().playerName.equals("f")) {
				this.cardSlot.setImageResource(DrawableIds.suitIconF);
			} else if (GameSession.getInstance().playerName.equals("c")) {
				this.cardSlot.setImageResource(DrawableIds.suitIconC);
			}
			this.cardSlot.setVisibility(View.VISIBLE);
			this.backgroundImage2.setVisibility(View.INVISIBLE);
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
	 * The round label shows played rounds plus one over lives, e.g. 2 played of 6 shows "3/6". It
	 * is set both before and after the branch.
	 */
	private void advanceRound() {

		((TextView) this.findViewById(ViewIds.roundText))
				.setText((GameConfig.playedCards.size() + 1) + "/" + GameSession.getInstance().lives);
		if (GameConfig.roundFinished) {
			GameConfig.roundFinished = false;
			GameConfig.resetPending = false;
			trumpSelected = false;
			// If the player cannot cover another round's timestamp in coins, the activity is left
			// instead of starting a new round.
			if (GamePreferences.getCoins() < GameSession.getInstance().timestamp) {
				AppFonts.get(this).adShown = true;
				Dashboard.showResultPending = true;
				leaveActivity();

			} else {
				// All per-seat round state and score labels are cleared before beginRound so
				// nothing carries over.
				final CardColumn c0= players.get(0);
				final CardColumn c2 = players.get(2);
				players.get(1).roundScore = 0;
				c2.roundScore = 0;
				c0.roundScore = 0;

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
				.setText((GameConfig.playedCards.size() + 1) + "/" + GameSession.getInstance().lives);
	}

	/**
	 * Stores the target seat and card count in the shared GameSettings before building the prompt.
	 * z true targets seat 1, false targets seat 2.
	 */
	private void showGiveCardPrompt(int i, boolean z) {
		GameSettings.getInstance().giveToSeatOne = z;
		this.findViewById(ViewIds.giveCardPanel).setVisibility(View.VISIBLE);
		this.scoreText = (TextView) this.findViewById(ViewIds.giveCardText);
		this.scoreText.setVisibility(View.VISIBLE);
		GameSettings.getInstance().giveCardCount = i;
		this.scoreText.setText("Give A Card to " + ((CardColumn) this.players.get(GameSettings.getInstance().giveToSeatOne ? 1 : 2)).getDisplayName());
	}
}
