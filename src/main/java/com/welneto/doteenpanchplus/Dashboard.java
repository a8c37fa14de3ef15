/*
 * Runs the main menu of a card game: it sizes and wires the menu views, starts ad, game-services,
 * in-app update and messaging-token setup, and routes taps to the game, store, profile, spinner,
 * goals, help and share screens. onCreate does one-time setup in a fixed order (ads, dates, game
 * services, handler, views, layout, alarms, rate and daily-reward prompts). onResume refreshes
 * badges, level, coins and any pending result or ad each time the screen returns. State shared
 * with other screens lives in static fields and in the GamePreferences, GameSession, GameSettings
 * and GameConfig singletons. onStop and onDestroy save the date used by the daily reward check.
 */
package com.welneto.doteenpanchplus;

import common.AppFonts;
import common.SoundPlayer;

import dialogs.ButtonDialog;
import dialogs.DialogBuilder;

import images.ImageUtils;

import services.AdController;
import services.AdInitListener;
import services.AdListener;
import callbacks.BooleanCallback;
import services.GameServicesHelper;

import cards.GameSession;
import cards.GameSettings;

import game.GameConfig;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Calendar;
import java.util.Random;

import utility.GamePreferences;
import utility.LocalNotification;

import quareRo.MultiplayerActivity;

public class Dashboard extends MyBaseClassActivity implements View.OnClickListener {
	
	private static final String TAG = "Dashboard";

	/**
	 * Assigned this activity in onCreate; onDestroy clears instance but leaves this field set.
	 */
	public static Dashboard current;
	/**
	 * Public and static, so any code can post to it; createHandler replaces it on each onCreate,
	 * so it is null until the first Dashboard is created.
	 */
	public static Handler handler;

	/**
	 * Created in initGameServices early in onCreate; toggleGameServicesSignIn, onActivityResult,
	 * the delayed sign-in and handler message 5 all use this one instance.
	 */
	GameServicesHelper gameServices;

	/**
	 * Set from elapsedRealtime in onCreate, a boot-relative clock that wall-clock changes do not
	 * move.
	 */
	public static long startTimeMillis;
	/**
	 * slideOutAnimation plays when the settings overlay opens and slideInAnimation when it closes;
	 * both are loaded in bindViews.
	 */
	private Animation slideOutAnimation, slideInAnimation;
	private Button settingsButton;
	private CheckBox musicCheckBox, vibrationCheckBox, notificationCheckBox;
	/**
	 * When true, the next onResume clears it, marks the game as not running and shows the win or
	 * loss dialog computed against coinsBefore.
	 */
	public static boolean showResultPending;
	/**
	 * Coin balance to compare against after a game; onResume subtracts it from the current balance
	 * to pick and fill the result dialog.
	 */
	public static long coinsBefore;
	private LinearLayout menuPanel;
	/**
	 * Saved values come from preferences and current values from Calendar in onCreate; both use
	 * the zero-based Calendar month, so the comparisons in onCreate and saveDailyStreak compare
	 * like with like.
	 */
	private int savedDay = 0, savedMonth = 0, savedYear = 0, currentDay,
			currentMonth, currentYear;
	/**
	 * Timestamp of the last accepted tap in onClick, from elapsedRealtime; taps less than 250 ms
	 * after it are dropped.
	 */
	private long lastClickTime = 0;
	/**
	 * Created in checkInAppUpdate; onResume and onStop test it for null because onCreate can
	 * return before checkInAppUpdate runs.
	 */
	private AppUpdateManager appUpdateManager;
	/**
	 * Request code given to startUpdateFlowForResult; onActivityResult here forwards only 1000 and
	 * 1004, so a result with this code goes only to the superclass.
	 */
	private static int updateRequestCode = 100;
	/**
	 * Static flag; onResume clears it before requesting one interstitial, so each time it is set
	 * yields at most one show attempt.
	 */
	public static boolean pendingRewardAd;
	/**
	 * Rounded avatar, loaded in bindViews and loaded again when message 8 reaches handler.
	 */
	private RoundedImageView avatarImage;

	/**
	 * Targets for twelve goals and two streak kinds. Badge counts take progress at or past these.
	 */
	public static int goalOne = 1, goalTwo = 3, goalThree = 5, goalFour = 10,
			goalFive = 100, goalSix = 100, goalSeven = 100, goalEight = 1,
			goalNine = 1, goalTen = 1, goalEleven = 100, goalTwelve = 1,
			goalWinStreak = 5, goalLossStreak = 10;

	/**
	 * settingsOverlay is both the settings panel and a tap target: the settings button toggles it,
	 * and a tap on the overlay itself closes it.
	 */
	private FrameLayout settingsOverlay, coinMarketFrame, profileFrame;

	private TextView coinsText, levelText, nameLabel, titleText, subtitleText,
			usernameText;

	private Button feedbackButton, shareButton, privacyButton;

	private ImageView coinButton;

	/**
	 * Daily bonus amounts as decimal strings; showDailyRewardDialog picks one at random and parses
	 * it with Integer.parseInt, so each entry must parse as an int.
	 */
	private String[] bonusRewards = { "75", "100", "150", "200", "275", "300" };
	/**
	 * Amount chosen by the latest daily reward dialog; the play button adds this field rather than
	 * a local copy, so a newer dialog overwrites the amount an older one would add.
	 */
	private int bonusReward;

	/**
	 * Registered by checkInAppUpdate and onResume and unregistered by onStop; of all install
	 * states, only DOWNLOADED acts, calling completeAppUpdate to install the fetched flexible
	 * update.
	 */
	private final InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
		/**
		 * Called when an update download's state changed
		 * */
		@Override
		public void onStateUpdate(InstallState state) {

			Log.d("inappupdate", "onStateUpdate: " + state.installStatus());
			if (state.installStatus() == InstallStatus.DOWNLOADED)
				completeAppUpdate();
		}
	};

	/**
	 * Creates the shared AdController and stores it on the GamePreferences singleton, where every
	 * ad call in this class reads it. On successful init, unless the activity is finishing, it
	 * moves to the UI thread and waits 1000 ms before starting the load chain in
	 * loadInterstitialAd.
	 */
	private void setupAds() {
		GamePreferences.getInstance().adController = new AdController(Dashboard.this, new AdInitListener() {
			@Override
			public void onInitSuccess() {
				super.onInitSuccess();
				if (!isFinishing()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d("DEV_INTERSTITIAL__", "sdkInitSuccess: google");


							// This Handler is created inside runOnUiThread, so it binds to the
							// main looper and the delayed load runs on the UI thread too.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									loadInterstitialAd();
								}
							}, 1000);

						}
					});
				}
			}

		});
	}

	/**
	 * Looks up the menu views, sets fonts and pixel text sizes from scaleByWidth, and attaches
	 * click and toggle listeners. It must run after setContentView and before adjustLayout and
	 * onResume, which read the fields it fills; a view id absent from the layout makes
	 * findViewById return null and the next call on it throw.
	 */
	private void bindViews() {
		slideInAnimation = AnimationUtils
				.loadAnimation(getApplicationContext(),
						R.animator.animation_slide_in_right);
		slideOutAnimation = AnimationUtils
				.loadAnimation(getApplicationContext(),
						R.animator.animation_slide_out_right);

		menuPanel = (LinearLayout) findViewById(R.id.relativeLayoutbuttons);
		settingsOverlay = (FrameLayout) findViewById(R.id.settings_overlay);

		settingsOverlay.setOnClickListener(this);
		settingsOverlay.setVisibility(View.GONE);

		avatarImage = findViewById(R.id.profile_pic);
		// Corner radius scales with screen width, like every size set in this class.
		avatarImage.setCornerRadius(MyBaseClassActivity.scaleByWidth(20));
		ImageUtils.loadAvatar(this, avatarImage);

		settingsButton = (Button) findViewById(R.id.settingButton);
		settingsButton.setOnClickListener(this);

		coinMarketFrame = (FrameLayout) findViewById(R.id.frameCoinsDash);
		coinMarketFrame.setOnClickListener(this);
		coinButton = (ImageView) findViewById(R.id.imageButtonCoins);
		coinButton.setOnClickListener(this);

		profileFrame = (FrameLayout) findViewById(R.id.button_profile_dashboard);
		profileFrame.setOnClickListener(this);

		usernameText = (TextView) findViewById(R.id.textView_user);
		usernameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(14));
		usernameText.setTypeface(AppFonts.primaryFont);
		// A TextView must be selected for a marquee ellipsize to scroll, so a long user name can
		// move if the layout sets marquee.
		usernameText.setSelected(true);

		levelText = (TextView) findViewById(R.id.textView_level);
		levelText.setPadding(0, 0, MyBaseClassActivity.scaleByWidth(10), 0);
		levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(10));
		levelText.setTypeface(AppFonts.primaryFont);

		coinsText = (TextView) findViewById(R.id.textViewCoins);
		coinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(18));
		coinsText.setTypeface(AppFonts.primaryFont);

		findViewById(R.id.progress_bar_coins).setEnabled(false);

		nameLabel = (TextView) findViewById(R.id.textView1);
		nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(15));
		nameLabel.setTypeface(AppFonts.primaryFont);

		titleText = (TextView) findViewById(R.id.textViewBonusSeriesTitle);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(15));
		titleText.setTypeface(AppFonts.primaryFont);

		subtitleText = (TextView) findViewById(R.id.textViewBonusSeries);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(20));
		subtitleText.setTypeface(AppFonts.primaryFont);

		feedbackButton = (Button) findViewById(R.id.button1);
		feedbackButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(15));
		feedbackButton.setTypeface(AppFonts.primaryFont);
		feedbackButton.setOnClickListener(this);

		shareButton = (Button) findViewById(R.id.shareButton);
		shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(15));
		shareButton.setTypeface(AppFonts.primaryFont);
		shareButton.setOnClickListener(this);

		privacyButton = (Button) findViewById(R.id.button3);
		privacyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(15));
		privacyButton.setTypeface(AppFonts.primaryFont);
		privacyButton.setOnClickListener(this);

		findViewById(R.id.button_share_whatsapp).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						SoundPlayer.from(Dashboard.this).play(SoundPlayer.clickSound);
						// The two string resources are joined with a newline and sent as one
						// plain-text message.
						shareToWhatsApp(R.string.share_whatsapp_mesaage_one,
								R.string.share_whatsapp_mesaage_two);

					}
				});

		((TextView) findViewById(R.id.achievement_badge_count))
				.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						MyBaseClassActivity.scaleByWidth(12));
		((TextView) findViewById(R.id.achievement_badge_count))
				.setTypeface(AppFonts.primaryFont);

		((Button) findViewById(R.id.sd_goals_achieved_badge))
				.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						MyBaseClassActivity.scaleByWidth(12));
		((Button) findViewById(R.id.sd_goals_achieved_badge))
				.setTypeface(AppFonts.primaryFont);

		musicCheckBox = (CheckBox) findViewById(R.id.checkBoxMusic);
		// Each checked change plays a click and writes the new state to preferences; a setChecked
		// call from the settings button path that changes the state also lands here.
		musicCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SoundPlayer.from(Dashboard.this).play(SoundPlayer.clickSound);
						if (isChecked) {
							GamePreferences.setMusicEnabled(true);

						} else {
							GamePreferences.setMusicEnabled(false);
						}
					}
				});
		vibrationCheckBox = (CheckBox) findViewById(R.id.checkBoxVibration);
		vibrationCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SoundPlayer.from(Dashboard.this).play(SoundPlayer.clickSound);
						if (isChecked) {

							GamePreferences.setVibrationEnabled(true);

						} else {
							GamePreferences.setVibrationEnabled(false);

						}
					}
				});

		notificationCheckBox = (CheckBox) findViewById(R.id.checkBoxNotification);
		notificationCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SoundPlayer.from(Dashboard.this).play(SoundPlayer.clickSound);
						if (isChecked) {
							GamePreferences.setNotificationEnabled(true);

						} else {
							GamePreferences.setNotificationEnabled(false);

						}
					}
				});

		// All these ids route to the single onClick below, which compares the tapped view against
		// each of them in turn.
		findViewById(R.id.spinButton).setOnClickListener(this);
		findViewById(R.id.achievementButton).setOnClickListener(this);
		findViewById(R.id.buttonlayout_unobstructdash).setOnClickListener(this);
		findViewById(R.id.buttonBluetoothDash).setOnClickListener(this);
		findViewById(R.id.buttonNewGameDash).setOnClickListener(this);
		findViewById(R.id.buttonLocalDash).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button_free_coins_dashboard).setOnClickListener(this);
		findViewById(R.id.help_button).setOnClickListener(this);
		findViewById(R.id.button6).setOnClickListener(this);

	}

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null before the first
	 * onCreate and after destruction.
	 */
	public static Dashboard instance;

	public static Dashboard getInstance() {
		return instance;
	}

	/**
	 * Treats the package as installed when getPackageInfo succeeds; NameNotFoundException is the
	 * only not-installed signal caught, and any other exception propagates.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Third link of the ad load chain: retries the rewarded ad and, whether it loads or fails,
	 * moves on to refreshAdState. Does nothing when no AdController exists.
	 */
	private void retryRewardAd() {
		if (GamePreferences.getInstance().adController != null) {
			GamePreferences.getInstance().adController.retryRewarded(new AdListener(){
				@Override
				public void onAdFailed() {
					super.onAdFailed();
					refreshAdState();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					refreshAdState();
				}

			});
		}
	}

	/**
	 * First link of the chain started by setupAds: interstitial success and failure both lead to
	 * loadRewardedAd, so a failed interstitial does not stop the rewarded load. The full order is
	 * interstitial, rewarded, rewarded retry, interstitial retry, after which the chain ends.
	 */
	private void loadInterstitialAd() {
		if (GamePreferences.getInstance().adController != null)
			GamePreferences.getInstance().adController.loadInterstitial(new AdListener(){
				@Override
				public void onAdFailed() {
					super.onAdFailed();
					Log.d("DEV_INTERSTITIAL__", "load fail Interstital Ad:");
					loadRewardedAd();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Log.d("DEV_INTERSTITIAL__", "load success Interstital Ad:");
					loadRewardedAd();
				}

			});
	}

	/**
	 * Second link: both outcomes call retryRewardAd, so a retry is requested even after a
	 * successful rewarded load.
	 */
	private void loadRewardedAd(){
		if (GamePreferences.getInstance().adController != null){
			GamePreferences.getInstance().adController.loadRewarded(new AdListener(){
				@Override
				public void onAdFailed() {
					super.onAdFailed();
					Log.d("DEV_INTERSTITIAL__", "load fail Reward Ad:");
					retryRewardAd();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Log.d("DEV_INTERSTITIAL__", "load success Reward Ad:");
					retryRewardAd();
				}

			});
		}
	}

	/**
	 * Last link: retries the interstitial with listeners that only call super, so nothing further
	 * is chained.
	 */
	private void refreshAdState(){
		if (GamePreferences.getInstance().adController != null){
			GamePreferences.getInstance().adController.retryInterstitial(new AdListener(){
				@Override
				public void onAdFailed() {
					super.onAdFailed();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}
			});
		}
	}


	/**
	 * Replaces the static handler with one bound to the calling thread's looper, the main thread
	 * since onCreate calls it. Message 5 refreshes game services only while signed in, 8 reloads
	 * the avatar, and any other code is ignored. Returning false lets Handler.handleMessage run as
	 * well, which does nothing by default.
	 */
	private void createHandler() {

		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {

				case 5:
					if (gameServices != null && gameServices.isSignedIn()) {
						gameServices.refresh();
					}
					break;
				case 8:
					ImageUtils.loadAvatar(Dashboard.this, avatarImage);
					break;

				default:
					break;
				}
				return false;
			}
		});

	}

	/**
	 * Opens the boot-amount picker; its callback does the coin check, the singleton reset and the
	 * launch of PlayingActivity.
	 */
	private void startNewGame() {

		new ButtonDialog(this, new ButtonDialog.ButtonDialogCallback() {
			@Override
			public void onButtonClick(final ButtonDialog dialog, final long bootAmount) {

				// If a game screen is alive and not finishing, the tap is ignored and the picker
				// stays open, so a second game screen is never launched over the first.
				final PlayingActivity playingActivity = PlayingActivity.getInstance();
				if (playingActivity != null && !playingActivity.isFinishing()){
					return;
				}

				// A boot above the coins closes the picker and offers the store instead.
				if (GamePreferences.getCoins() < bootAmount) {
					dialog.dismiss();
					showNotEnoughCoinsDialog(Dashboard.this);
					return;
				}

				// Singletons are reset before the boot and totalRounds are written, so those two values
				// survive the reset.
				GameSettings.getInstance().reset();
				GameSession.getInstance().reset();
				GameConfig.reset();
		        Log.d(TAG, "onButtonClick: ");
				// Copies the general notification setting into the per-game setting before the
				// game starts.
				GamePreferences.setGameNotificationEnabled(GamePreferences.isNotificationEnabled());
				GameConfig.scoreBoard.clear();
				GameSession.getInstance().bootAmount = bootAmount;
				GameSession.getInstance().totalRounds = 3;

				// About half the launches go through an interstitial; the game starts in onResult
				// without checking the shown flag, so the launch happens whether or not an ad
				// appeared, once the controller calls back.
				if (new Random().nextBoolean()) {
					GamePreferences.getInstance().adController.showInterstitial(new BooleanCallback() {
						@Override
						public void onResult(boolean shown) {
							super.onResult(shown);

							Intent intent = new Intent(Dashboard.this, PlayingActivity.class);
							// New games send RESUME false and round 1; the resume path sends
							// RESUME true and no round.
							intent.putExtra("RESUME", false);
							intent.putExtra("CURRENT_ROUND", 1);
							startActivity(intent);
							overridePendingTransition(R.animator.fadein, 0);

						}
					});
				}else {
					Intent intent = new Intent(Dashboard.this, PlayingActivity.class);
					intent.putExtra("RESUME", false);
					intent.putExtra("CURRENT_ROUND", 1);
					startActivity(intent);
					overridePendingTransition(R.animator.fadein, 0);

				}

				// The picker closes 500 ms later, so it stays visible while the game screen's
				// fade-in starts.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();

					}
				}, 500);

			}
		});



	}

	/**
	 * Static so any MyBaseClassActivity can offer the store; BUY COINS dismisses and opens
	 * CoinMarketNew with the fade-in, CANCEL only dismisses.
	 */
	public static void showNotEnoughCoinsDialog(final MyBaseClassActivity activity) {

		new DialogBuilder(activity, "Lack Of Coins?")
				.message("YOU DON'T HAVE ENOUGH COINS, LETS PURCHASE AND CONTINUE")
				.positiveButton("BUY COINS", R.drawable.dialog_button_primary, new DialogBuilder.ButtonListener() {
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
						Intent intent = new Intent(activity, CoinMarketNew.class);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.animator.fadein, 0);
					}
				})
				.negativeButton("CANCEL", R.drawable.dialog_button_secondary, new DialogBuilder.ButtonListener() {
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}
				})
				.show();
	}
	/**
	 * Shown when a saved game exists and can be resumed. NEW GAME closes it and opens the boot
	 * picker through startNewGame, which does its own resets; RESUME resets the three singletons
	 * and launches PlayingActivity with RESUME true; the close control only dismisses.
	 */
	private void showResumeGameDialog() {

		new DialogBuilder(this, "Alert")
				.message("Would you like to Resume your previously unfinished game.")
				.positiveButton("NEW GAME", R.drawable.dialog_button_primary, new DialogBuilder.ButtonListener() {
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();

						startNewGame();
					}
				})
				.negativeButton("RESUME", R.drawable.dialog_button_primary, new DialogBuilder.ButtonListener() {
					@Override
					public void onClick(Dialog dialog) {

						// Same guard as in startNewGame: with a live game screen the tap does
						// nothing and this dialog stays open.
						final PlayingActivity playingActivity = PlayingActivity.getInstance();
						if (playingActivity != null && !playingActivity.isFinishing()){
							return;
						}

						GameSettings.getInstance().reset();
						GameSession.getInstance().reset();
						GameConfig.reset();

						dialog.dismiss();

						GamePreferences.setGameNotificationEnabled(GamePreferences.isGameNotificationEnabled());

						if (new Random().nextBoolean()) {
							GamePreferences.getInstance().adController.showInterstitial(new BooleanCallback() {
								@Override
								public void onResult(boolean shown) {
									super.onResult(shown);

									Intent intent = new Intent(Dashboard.this, PlayingActivity.class);
									intent.putExtra("RESUME", true);
									startActivity(intent);
									overridePendingTransition(R.animator.fadein, 0);

								}
							});
						} else {
							Intent intent = new Intent(Dashboard.this, PlayingActivity.class);
							intent.putExtra("RESUME", true);
							startActivity(intent);
							overridePendingTransition(R.animator.fadein, 0);
						}


					}
				})
				.setCloseListener(new DialogBuilder.ButtonListener() {
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}
				})
				.show();


	}

	/**
	 * Builds the post-game coin dialog by hand: every size comes from scaleByWidth and fixed
	 * design ratios, then texts, colors and three actions. The coin figure keeps its sign, so a
	 * loss shows a negative amount. Close requests an interstitial, buttonNoAnimation offers the
	 * reward prompt and buttonYes opens the store.
	 */
	private void showResultDialog(String title, String message,
			long coinsEarned, boolean playerWon) {

		final Dialog dialog = new Dialog(this, R.style.CoinGiftDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.scoreboard_reward_dialog);
		// Not cancelable, so back presses and outside taps leave it open; the close button and the
		// two action buttons are its exits.
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLR;

		int dialogHeight = MyBaseClassActivity.scaleByWidth(340);
		FrameLayout.LayoutParams params;

		params = (FrameLayout.LayoutParams) dialog
				.findViewById(R.id.main_card).getLayoutParams();
		// The card keeps a 570:340 ratio from its height; if scaleByWidth(340) returns 680, width
		// is 570*680/340 = 1140.
		params.width = (570 * dialogHeight) / 340;
		params.height = dialogHeight;

		int headerTitleHeight = MyBaseClassActivity.scaleByWidth(30);

		params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.textViewTitle)
				.getLayoutParams();
		// Title width and top margin scale with its 30-unit height: a height of 60 gives width 500
		// and top margin 40.
		params.width = (250 * headerTitleHeight) / 30;
		params.height = headerTitleHeight;
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params.topMargin = (20 * headerTitleHeight) / 30;

		int closeSize = MyBaseClassActivity.scaleByWidth(40);
		params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.close_dialog)
				.getLayoutParams();
		params.height = closeSize;
		params.width = closeSize;
		params.gravity = Gravity.END | Gravity.TOP;
		// Close button offsets follow its size: at 40 px the top margin is 17 and right margin 20;
		// at 80 px they are 34 and 40.
		params.topMargin = (17 * closeSize) / 40;
		params.rightMargin = (20 * closeSize) / 40;

		params = (FrameLayout.LayoutParams) dialog
				.findViewById(R.id.dialog_contentlimit).getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.topMargin = MyBaseClassActivity.scaleByWidth(75);
		params.bottomMargin = MyBaseClassActivity.scaleByWidth(15);
		params.leftMargin = params.rightMargin = MyBaseClassActivity.scaleByWidth(15);

		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		// The eight radii are x/y pairs for the four corners, so all four round by 8 px here.
		gradientDrawable.setCornerRadii(new float[] { 8, 8, 8, 8, 8, 8, 8, 8 });
		gradientDrawable.setColor(getResources().getColor(R.color.coin));
		dialog.findViewById(R.id.dialog_contentlimit).setBackgroundDrawable(
				gradientDrawable);

		params = (FrameLayout.LayoutParams) dialog
				.findViewById(R.id.dialog_header).getLayoutParams();
		params.height = MyBaseClassActivity.scaleByWidth(25);

		GradientDrawable gradientDrawable1 = new GradientDrawable();
		gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable1
				.setCornerRadii(new float[] { 8, 8, 8, 8, 0, 0, 0, 0 });
		gradientDrawable1.setColor(getResources().getColor(
				R.color.scoreboard_multiplayer_color));

		dialog.findViewById(R.id.dialog_header).setBackgroundDrawable(
				gradientDrawable1);

		params = (FrameLayout.LayoutParams) dialog
				.findViewById(R.id.dialog_coins_header_layout).getLayoutParams();
		params.height = MyBaseClassActivity.scaleByWidth(40);
		params.topMargin = MyBaseClassActivity.scaleByWidth(25);

		int coinShortSize = MyBaseClassActivity.scaleByWidth(25);

		LinearLayout.LayoutParams coinShortParams = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.coinShort).getLayoutParams();
		coinShortParams.height = coinShortSize;
		coinShortParams.width = coinShortSize;

		LinearLayout.LayoutParams coinsTextViewParams = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.textViewCoinsGame).getLayoutParams();
		coinsTextViewParams.height = MyBaseClassActivity.scaleByWidth(25);
		coinsTextViewParams.leftMargin = MyBaseClassActivity.scaleByWidth(5);

		FrameLayout.LayoutParams dialog_content_bodyParams = (FrameLayout.LayoutParams) dialog
				.findViewById(R.id.dialog_content_body).getLayoutParams();
		dialog_content_bodyParams.height = MyBaseClassActivity.scaleByWidth(25);
		dialog_content_bodyParams.topMargin = MyBaseClassActivity.scaleByWidth(65);

		FrameLayout.LayoutParams seperatorParams = (FrameLayout.LayoutParams) dialog
				.findViewById(R.id.seperator).getLayoutParams();
		seperatorParams.topMargin = MyBaseClassActivity.scaleByWidth(95);

		LinearLayout.LayoutParams noButtonParams = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.buttonNo).getLayoutParams();
		noButtonParams.height = MyBaseClassActivity.scaleByWidth(30);

		LinearLayout.LayoutParams mainbutton3Params = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.mainbutton3).getLayoutParams();
		mainbutton3Params.height = MyBaseClassActivity.scaleByWidth(30);

		int mainbutton1Size = MyBaseClassActivity.scaleByWidth(50);
		LinearLayout.LayoutParams mainbutton1Params = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.mainbutton1).getLayoutParams();
		// Multiplying before dividing keeps integer precision: at size 50 the width is 51*50/50 =
		// 51, whereas 51/50 first would truncate to 1.
		mainbutton1Params.width = (51 * mainbutton1Size) / 50;
		mainbutton1Params.height = mainbutton1Size;
		mainbutton1Params.topMargin = (8 * mainbutton1Size) / 50;

		int mainbutton2Size = MyBaseClassActivity.scaleByWidth(50);
		LinearLayout.LayoutParams mainbutton2Params = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.mainbutton2).getLayoutParams();
		mainbutton2Params.width = (57 * mainbutton2Size) / 50;
		mainbutton2Params.height = mainbutton2Size;
		mainbutton2Params.topMargin = (8 * mainbutton2Size) / 50;

		int mainbuttonSize = MyBaseClassActivity.scaleByWidth(34);
		LinearLayout.LayoutParams buttonNoAnimationParams = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.buttonNoAnimation).getLayoutParams();
		buttonNoAnimationParams.width = (96 * mainbuttonSize) / 34;
		buttonNoAnimationParams.height = mainbuttonSize;
		buttonNoAnimationParams.topMargin = (15 * mainbuttonSize) / 34;

		LinearLayout.LayoutParams buttonYesParams = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.buttonYes).getLayoutParams();
		// The yes button copies the no button's computed size and margin, so both match at any
		// scale.
		buttonYesParams.width = buttonNoAnimationParams.width;
		buttonYesParams.height = buttonNoAnimationParams.height;
		buttonYesParams.topMargin = buttonNoAnimationParams.topMargin;

		((TextView) dialog.findViewById(R.id.textViewTitle)).setText(title);
		((TextView) dialog.findViewById(R.id.textViewTitle))
				.setTypeface(AppFonts.primaryFont);
		((TextView) dialog.findViewById(R.id.textViewTitle)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(22));

		((TextView) dialog.findViewById(R.id.dialog_header)).setText(message);
		((TextView) dialog.findViewById(R.id.dialog_header)).setTypeface(AppFonts.primaryFont);
		((TextView) dialog.findViewById(R.id.dialog_header)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(18));

		((TextView) dialog.findViewById(R.id.dialog_content_body))
				.setTypeface(AppFonts.primaryFont);
		((TextView) dialog.findViewById(R.id.dialog_content_body))
				.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						MyBaseClassActivity.scaleByWidth(18));

		((TextView) dialog.findViewById(R.id.buttonNo)).setTypeface(AppFonts
				.typeface);
		((TextView) dialog.findViewById(R.id.buttonNo)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(18));

		((TextView) dialog.findViewById(R.id.mainbutton3)).setTypeface(AppFonts
				.typeface);
		((TextView) dialog.findViewById(R.id.mainbutton3)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(18));

		((Button) dialog.findViewById(R.id.buttonNoAnimation)).setTypeface(AppFonts
				.primaryFont);
		((Button) dialog.findViewById(R.id.buttonNoAnimation)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));

		((Button) dialog.findViewById(R.id.buttonYes)).setTypeface(AppFonts
				.primaryFont);
		((Button) dialog.findViewById(R.id.buttonYes)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));

		((TextView) dialog.findViewById(R.id.textViewCoinsGame)).setText(AppFonts.formatCoins(
						coinsEarned));

		((TextView) dialog.findViewById(R.id.textViewCoinsGame)).setTypeface(
				AppFonts.primaryFont
				);

		((TextView) dialog.findViewById(R.id.textViewCoinsGame)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(18));

		// A win uses the ic_launcher_background color for the amount, a loss uses
		// lost_coins_color.
		if (playerWon) {
			((TextView) dialog.findViewById(R.id.textViewCoinsGame))
					.setTextColor(getResources()
							.getColor(R.color.ic_launcher_background));
		} else {
			((TextView) dialog.findViewById(R.id.textViewCoinsGame))
					.setTextColor(getResources().getColor(
							R.color.lost_coins_color));

		}
		dialog.findViewById(R.id.close_dialog).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						SoundPlayer.from(Dashboard.this).play(SoundPlayer.clickSound);
						// The dialog is dismissed right after the interstitial is requested,
						// without waiting for onResult.
						GamePreferences.getInstance().adController.showInterstitial(new BooleanCallback(){
							@Override
							public void onResult(boolean shown) {
								super.onResult(shown);
							}
						});

						dialog.dismiss();

					}
				});

		dialog.findViewById(R.id.buttonNoAnimation).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundPlayer.from(Dashboard.this).play(SoundPlayer.clickSound);

						dialog.dismiss();
						// The result dialog closes before the reward prompt opens, so the two are
						// never stacked.
						showRewardPrompt();
					}
				});
		dialog.findViewById(R.id.buttonYes).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SoundPlayer.from(Dashboard.this).play(SoundPlayer.clickSound);

						dialog.dismiss();
						Intent intent = new Intent(Dashboard.this,
								CoinMarketNew.class);
						startActivity(intent);
						overridePendingTransition(R.animator.fadein, 0);
					}
				});

		// Shows only while the activity is alive. The window is made non-focusable, shown, given
		// the activity's system UI visibility, then made focusable again, so the dialog takes the
		// screen's bar visibility before it gains focus.
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			dialog.show();
			dialog.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							this.getWindow().getDecorView()
									.getSystemUiVisibility());

			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			overridePendingTransition(R.animator.fadein, 0);
		}
	}

	/**
	 * Sizes the daily bonus dialog, picks a random amount from bonusRewards, and credits it only
	 * when the play button is tapped. The dismiss listener refreshes the coin label from
	 * preferences whatever closed the dialog.
	 */
	private void showDailyRewardDialog() {

		final Dialog dialog = new Dialog(this, R.style.CoinGiftDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.reward_dialog);
		// Not cancelable, so the play button is the exit this code provides, and crediting happens
		// on that tap.
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLR;

		DisplayMetrics displayMetrics;
		displayMetrics = new DisplayMetrics();

		((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(displayMetrics);
		FrameLayout.LayoutParams params;

		int openDialogHeight = MyBaseClassActivity.scaleByWidth(250);
		params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frameLayout1)
				.getLayoutParams();
		// The frame keeps a 400:250 ratio; a 250-unit height scaled to 500 px gives a width of 800
		// px.
		params.width = (400 * openDialogHeight) / 250;
		params.height = openDialogHeight;
		params.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;

		int rewardImageSize = MyBaseClassActivity.scaleByWidth(150);
		params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.imageViewDRC)
				.getLayoutParams();
		params.width = (360 * rewardImageSize) / 150;
		params.height = rewardImageSize;
		params.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		params.topMargin = (5 * rewardImageSize) / 150;

		TextView textViewDRC = (TextView) dialog.findViewById(R.id.textViewDRC);
		textViewDRC.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		textViewDRC.setTypeface(AppFonts.primaryFont);
		textViewDRC.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(20));
		params = (FrameLayout.LayoutParams) textViewDRC.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.topMargin = MyBaseClassActivity.scaleByWidth(16);

		TextView textViewDRC2 = (TextView) dialog.findViewById(R.id.textViewDRC2);
		textViewDRC2.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		textViewDRC2.setTypeface(AppFonts.primaryFont);
		textViewDRC2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(20));
		params = (FrameLayout.LayoutParams) textViewDRC2.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params.topMargin = MyBaseClassActivity.scaleByWidth(60);

		params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.imageViewDRCC10)
				.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;

		TextView textViewb = (TextView) dialog
				.findViewById(R.id.RoundBarTextView_Bold2);
		textViewb.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		textViewb.setTypeface(AppFonts.typeface);
		textViewb.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(20));

		LinearLayout.LayoutParams pramsTVb = (LinearLayout.LayoutParams) textViewb
				.getLayoutParams();
		pramsTVb.height = MyBaseClassActivity.scaleByWidth(30);
		// nextInt over the array length yields 0 to 5, so every entry can be chosen; index 2 gives
		// 150 and the label reads "150 coins".
		int rewardIndex = new Random().nextInt(bonusRewards.length);
		bonusReward = Integer.parseInt(bonusRewards[rewardIndex]);
		textViewb.setText(String.format("%d coins", bonusReward));

		int playButtonSize = MyBaseClassActivity.scaleByWidth(50);
		params = (FrameLayout.LayoutParams) dialog
				.findViewById(R.id.buttonDRCPlay2).getLayoutParams();
		params.bottomMargin = playButtonSize;

		int coinindrawSize = MyBaseClassActivity.scaleByWidth(30);
		LinearLayout.LayoutParams coinIndrawparams = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.imageViewDRCCoin).getLayoutParams();
		coinIndrawparams.height = coinindrawSize;
		coinIndrawparams.width = coinindrawSize;
		coinIndrawparams.rightMargin = (3 * coinindrawSize) / 30;

		int playButtonSize2 = MyBaseClassActivity.scaleByWidth(40);
		Button playButton = (Button) dialog
				.findViewById(R.id.buttonDRCPlay);
		playButton.setTypeface(AppFonts.typeface);
		playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyBaseClassActivity.scaleByWidth(20));

		params = (FrameLayout.LayoutParams) playButton.getLayoutParams();
		params.width = (120 * playButtonSize2) / 40;
		params.height = playButtonSize2;

		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		params.bottomMargin = (5 * playButtonSize2) / 40;

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.from(Dashboard.this).play(SoundPlayer.rewardSound);


				// Adds the amount to the stored balance; the label is updated by the dismiss
				// listener that runs next.
				GamePreferences.setCoins(GamePreferences.getCoins()
						+ bonusReward);
				dialog.dismiss();

			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.d("reward_dialog", "dialog_canceled");
				coinsText.setText(AppFonts.formatCoins(
						GamePreferences.getCoins()));
			}
		});
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			dialog.show();
			dialog.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							this.getWindow().getDecorView()
									.getSystemUiVisibility());

			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			overridePendingTransition(R.animator.fadein, 0);
		}
	}

	/**
	 * Sets two daily repeating alarms that broadcast to LocalNotification, one at 21:00 and one at
	 * 16:00 local time. Request codes 0 and 1 keep the two PendingIntents distinct, and setting an
	 * alarm for an equal PendingIntent replaces the earlier one, so repeated onCreate calls do not
	 * add duplicates.
	 */
	private void scheduleNotifications() {

		// Scheduling alarm to show 1st notification at 9 PM

		Intent intentAlarm = new Intent(this, LocalNotification.class);
		PendingIntent alarmIntent;
		// From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
		// there; older versions pass no flags.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			alarmIntent = PendingIntent.getBroadcast(this, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		else {
			alarmIntent = PendingIntent.getBroadcast(this, 0, intentAlarm, 0);
		}
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		Calendar calendar1 = Calendar.getInstance();
		Calendar currentCalendar = Calendar.getInstance();
		// HOUR is the 12-hour field, so HOUR 9 with AM_PM set to PM gives 21:00 today.
		calendar1.set(Calendar.HOUR, 9);
		calendar1.set(Calendar.MINUTE, 0);
		calendar1.set(Calendar.SECOND, 0);
		calendar1.set(Calendar.AM_PM, Calendar.PM);
		long firstTime = calendar1.getTimeInMillis();

		// If 21:00 has already passed, the first trigger moves one day ahead: at 22:30 it becomes
		// 21:00 tomorrow. RTC alarms do not wake a sleeping device; they are delivered when it
		// next wakes.
		if (firstTime >= currentCalendar.getTimeInMillis()) {
			if (alarmManager != null)
				alarmManager.setRepeating(AlarmManager.RTC, firstTime,
						AlarmManager.INTERVAL_DAY, alarmIntent);
		} else {
			calendar1.add(Calendar.DATE, 1);
			firstTime = calendar1.getTimeInMillis();

			if (alarmManager != null)
				alarmManager.setRepeating(AlarmManager.RTC, firstTime,
						AlarmManager.INTERVAL_DAY, alarmIntent);

		}

		// Scheduling alarm to show 2nd notification at 4 PM

		Intent intentAlarm2 = new Intent(this, LocalNotification.class);
		PendingIntent alarmIntent2;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			alarmIntent2 = PendingIntent.getBroadcast(this, 1, intentAlarm2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		else {
			alarmIntent2 = PendingIntent.getBroadcast(this, 1, intentAlarm2, 0);
		}

		AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);

		Calendar calendar2 = Calendar.getInstance();
		Calendar currentCalendar2 = Calendar.getInstance();
		// HOUR 4 with PM gives 16:00, with the same past-time rule: at 17:00 the first trigger is
		// 16:00 tomorrow.
		calendar2.set(Calendar.HOUR, 4);
		calendar2.set(Calendar.MINUTE, 0);
		calendar2.set(Calendar.SECOND, 0);
		calendar2.set(Calendar.AM_PM, Calendar.PM);
		long firstTime2 = calendar2.getTimeInMillis();

		if (firstTime2 >= currentCalendar2.getTimeInMillis()) {
			if (alarmManager2 != null)
				alarmManager2.setRepeating(AlarmManager.RTC, firstTime2,
						AlarmManager.INTERVAL_DAY, alarmIntent2);
		} else {
			calendar2.add(Calendar.DATE, 1);
			firstTime2 = calendar2.getTimeInMillis();

			if (alarmManager2 != null)
				alarmManager2.setRepeating(AlarmManager.RTC, firstTime2,
						AlarmManager.INTERVAL_DAY, alarmIntent2);
		}
	}

	/**
	 * Sets each menu view's size and margins in pixels from scaleByWidth, and a few margins from
	 * scaleByHeight, keeping design ratios with multiply-then-divide integer math. Runs once in
	 * onCreate after bindViews; each cast assumes the view's parent layout type, so moving a view
	 * under another parent type throws ClassCastException here.
	 */
	private void adjustLayout() {

		int refSize1 = MyBaseClassActivity.scaleByWidth(135);
		int padding = MyBaseClassActivity.scaleByWidth(1);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(
				R.id.buttonLocalDash).getLayoutParams();

		// The four main menu buttons are 135 units square with 1-unit margins on every side.
		params.height = refSize1;
		params.width = refSize1;
		params.setMargins(padding, padding, padding, padding);

		params = (LinearLayout.LayoutParams) findViewById(
				R.id.button_free_coins_dashboard).getLayoutParams();
		params.height = refSize1;
		params.width = refSize1;

		params.setMargins(padding, padding, padding, padding);

		params = (LinearLayout.LayoutParams) findViewById(R.id.buttonNewGameDash)
				.getLayoutParams();
		params.height = refSize1;
		params.width = refSize1;
		params.setMargins(padding, padding, padding, padding);

		params = (LinearLayout.LayoutParams) findViewById(R.id.buttonBluetoothDash)
				.getLayoutParams();
		params.height = refSize1;
		params.width = refSize1;
		params.setMargins(padding, padding, padding, padding); 

		refSize1 = MyBaseClassActivity.scaleByWidth(85);
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) findViewById(
				R.id.viewTopHeader).getLayoutParams();
		params1.height = refSize1;

		// Side margins are 10/85 of the header height; a 170 px header gets 20 px on each side.
		params1.leftMargin = params1.rightMargin = (refSize1 * 10) / 85;

		FrameLayout.LayoutParams canvasParams = (FrameLayout.LayoutParams) findViewById(
				R.id.button_profile_dashboard).getLayoutParams();
		int canvasHeight = MyBaseClassActivity.scaleByWidth(60);

		// The profile frame keeps 143:60; at 120 px tall it is 286 px wide with a 40 px left
		// margin and 10 px bottom margin.
		canvasParams.width = (canvasHeight * 143) / 60;
		canvasParams.height = canvasHeight;
		canvasParams.leftMargin = (20 * canvasHeight) / 60;
		canvasParams.bottomMargin = (5 * canvasHeight) / 60;

		FrameLayout.LayoutParams profileParams = (FrameLayout.LayoutParams) findViewById(
				R.id.out_ring1).getLayoutParams();
		int outRingSize = MyBaseClassActivity.scaleByWidth(57);
		profileParams.height = outRingSize;
		profileParams.width = outRingSize;

		FrameLayout.LayoutParams profileParamsMain = (FrameLayout.LayoutParams) findViewById(
				R.id.profile_pic).getLayoutParams();
		int innderSize = MyBaseClassActivity.scaleByWidth(52);
		profileParamsMain.width = innderSize;
		profileParamsMain.height = innderSize;

		FrameLayout.LayoutParams profileParams1 = (FrameLayout.LayoutParams) findViewById(
				R.id.progress_bar).getLayoutParams();
		int progressSize = MyBaseClassActivity.scaleByWidth(57);
		profileParams1.width = progressSize;
		profileParams1.height = progressSize;

		FrameLayout.LayoutParams params23 = (FrameLayout.LayoutParams) findViewById(
				R.id.RoundBarTextView1).getLayoutParams();

		// This margin scales with screen height, unlike most sizes in this method.
		params23.leftMargin = MyBaseClassActivity.scaleByHeight(15);

		LinearLayout.LayoutParams coinButtonParams = (LinearLayout.LayoutParams) findViewById(
				R.id.progress_my_coins_bar).getLayoutParams();
		int coinSize = MyBaseClassActivity.scaleByWidth(10);
		coinButtonParams.width = (55 * coinSize) / 10;
		coinButtonParams.height = coinSize;
		coinButtonParams.topMargin = (2 * coinSize) / 10;

		RelativeLayout.LayoutParams coinExperienceParams = (RelativeLayout.LayoutParams) findViewById(
				R.id.progress_bar_coins).getLayoutParams();
		int expSize = MyBaseClassActivity.scaleByWidth(10);
		coinExperienceParams.width = (53 * expSize) / 10;
		coinExperienceParams.height = expSize;

		FrameLayout.LayoutParams canvas1Params = (FrameLayout.LayoutParams) findViewById(
				R.id.frameCoinsDash).getLayoutParams();
		int canvas1Size = MyBaseClassActivity.scaleByWidth(60);

		canvas1Params.width = (canvas1Size * 143) / 60;
		canvas1Params.height = canvas1Size;
		// The coin frame has the profile frame's 143:60 size, with its left margin at 175/60 of
		// its height: 350 px when the height is 120 px.
		canvas1Params.leftMargin = (canvas1Size * 175) / 60;
		canvas1Params.bottomMargin = (5 * canvas1Size) / 60;

		FrameLayout.LayoutParams coinParams = (FrameLayout.LayoutParams) findViewById(
				R.id.imageButtonCoins).getLayoutParams();
		int coinButtonSize = MyBaseClassActivity.scaleByWidth(57);
		coinParams.width = coinButtonSize;
		coinParams.height = coinButtonSize;

		FrameLayout.LayoutParams textViewCoinsParams = (FrameLayout.LayoutParams) findViewById(
				R.id.textViewCoins).getLayoutParams();

		textViewCoinsParams.leftMargin = MyBaseClassActivity.scaleByHeight(20);

		textViewCoinsParams = (FrameLayout.LayoutParams) findViewById(
				R.id.perfectfientImageButton1).getLayoutParams();
		textViewCoinsParams.rightMargin = MyBaseClassActivity.scaleByHeight(15);

		LinearLayout.LayoutParams allparmas;

		allparmas = (LinearLayout.LayoutParams) findViewById(
				R.id.help_button).getLayoutParams();

		int sizeBtn1 = MyBaseClassActivity.scaleByWidth(50);

		allparmas.height = sizeBtn1;
		allparmas.width = sizeBtn1;
		allparmas.rightMargin = (4 * sizeBtn1) / 50;
		allparmas.bottomMargin = (5 * sizeBtn1) / 50;

		allparmas = (LinearLayout.LayoutParams) findViewById(R.id.button6)
				.getLayoutParams();

		allparmas.height = sizeBtn1;
		allparmas.width = sizeBtn1;
		allparmas.rightMargin = (4 * sizeBtn1) / 50;
		allparmas.bottomMargin = (5 * sizeBtn1) / 50;

		allparmas = (LinearLayout.LayoutParams) findViewById(
				R.id.button2).getLayoutParams();

		allparmas.height = sizeBtn1;
		allparmas.width = sizeBtn1;
		allparmas.rightMargin = (4 * sizeBtn1) / 50;
		allparmas.bottomMargin = (5 * sizeBtn1) / 50;

		allparmas = (LinearLayout.LayoutParams) findViewById(R.id.settingButton)
				.getLayoutParams();

		allparmas.height = sizeBtn1;
		allparmas.width = sizeBtn1;
		allparmas.bottomMargin = (5 * sizeBtn1) / 50;

		((LinearLayout.LayoutParams) nameLabel.getLayoutParams()).width = MyBaseClassActivity
				.scaleByWidth(130);

		((LinearLayout.LayoutParams) titleText.getLayoutParams()).width = MyBaseClassActivity
				.scaleByWidth(110);

		((LinearLayout.LayoutParams) subtitleText.getLayoutParams()).width = MyBaseClassActivity
				.scaleByWidth(110);

		int menuPanelSize = MyBaseClassActivity.scaleByWidth(310);
		FrameLayout.LayoutParams menuPanelParams = (FrameLayout.LayoutParams) menuPanel
				.getLayoutParams();
		// Menu panel keeps 274:310, wide enough for two 135 buttons and their margins, with right
		// and top margins of 15/310 and 30/310 of its height.
		menuPanelParams.width = (menuPanelSize * 274) / 310;
		menuPanelParams.height = menuPanelSize;
		menuPanelParams.rightMargin = (15 * menuPanelSize) / 310;
		menuPanelParams.topMargin = (30 * menuPanelSize) / 310;

		int playButtonSize = MyBaseClassActivity.scaleByWidth(45);
		LinearLayout.LayoutParams playButtonParams = (LinearLayout.LayoutParams) findViewById(
				R.id.button_share_whatsapp).getLayoutParams();
		playButtonParams.width = (playButtonSize * 200) / 45;
		playButtonParams.height = playButtonSize;
		playButtonParams.topMargin = (25 * playButtonSize) / 45;

		int badgeSize = MyBaseClassActivity.scaleByWidth(15);
		LinearLayout.LayoutParams badgeParams = (LinearLayout.LayoutParams) findViewById(
				R.id.open_tournament).getLayoutParams();
		badgeParams.width = (225 * badgeSize) / 15;
		badgeParams.height = badgeSize;

		int badgeSize2 = MyBaseClassActivity.scaleByWidth(15);
		LinearLayout.LayoutParams badgeParams2 = (LinearLayout.LayoutParams) findViewById(
				R.id.friend_tournament).getLayoutParams();
		badgeParams2.width = (225 * badgeSize2) / 15;
		badgeParams2.height = badgeSize2;

		int badgeSize3 = MyBaseClassActivity.scaleByWidth(15);
		LinearLayout.LayoutParams badgeParams3 = (LinearLayout.LayoutParams) findViewById(
				R.id.today_tournament).getLayoutParams();
		badgeParams3.width = (225 * badgeSize3) / 15;
		badgeParams3.height = badgeSize3;

		int badgeSize4 = MyBaseClassActivity.scaleByWidth(15);
		LinearLayout.LayoutParams badgeParams4 = (LinearLayout.LayoutParams) findViewById(
				R.id.my_tournament).getLayoutParams();
		badgeParams4.width = (225 * badgeSize4) / 15;
		badgeParams4.height = badgeSize4;


		int toggleSize = MyBaseClassActivity.scaleByWidth(35);
		LinearLayout.LayoutParams toggleParams = (LinearLayout.LayoutParams) findViewById(
				R.id.checkBoxMusic).getLayoutParams();
		toggleParams.width = (70 * toggleSize) / 35;
		toggleParams.height = toggleSize;

		toggleParams = (LinearLayout.LayoutParams) findViewById(
				R.id.checkBoxVibration).getLayoutParams();
		toggleParams.width = (70 * toggleSize) / 35;
		toggleParams.height = toggleSize;

		toggleParams = (LinearLayout.LayoutParams) findViewById(
				R.id.checkBoxNotification).getLayoutParams();
		toggleParams.width = (70 * toggleSize) / 35;
		toggleParams.height = toggleSize;
		toggleParams.leftMargin = (20 * toggleSize) / 35;

		int smallButtonSize = MyBaseClassActivity.scaleByWidth(40);
		LinearLayout.LayoutParams button1Params = (LinearLayout.LayoutParams) findViewById(
				R.id.button1).getLayoutParams();
		button1Params.width = (100 * smallButtonSize) / 40;
		button1Params.height = smallButtonSize;

		int smallButtonSize2 = MyBaseClassActivity.scaleByWidth(40);
		LinearLayout.LayoutParams shareButtonParams = (LinearLayout.LayoutParams) findViewById(
				R.id.shareButton).getLayoutParams();
		shareButtonParams.width = (97 * smallButtonSize2) / 40;
		shareButtonParams.height = smallButtonSize2;

		LinearLayout.LayoutParams button3Params = (LinearLayout.LayoutParams) findViewById(
				R.id.button3).getLayoutParams();
		button3Params.width = shareButtonParams.width;
		button3Params.height = smallButtonSize2;

		int spinButtonSize = MyBaseClassActivity.scaleByWidth(117);

		LinearLayout.LayoutParams spinButtonParams = (LinearLayout.LayoutParams) findViewById(
				R.id.spinButton).getLayoutParams();
		spinButtonParams.height = spinButtonSize;
		spinButtonParams.width = spinButtonSize;
		// A negative bottom margin of half the size lets the spin button reach half its height
		// past its slot.
		spinButtonParams.bottomMargin = -spinButtonSize / 2;

		int wheel1Size = MyBaseClassActivity.scaleByWidth(107);
		FrameLayout.LayoutParams wheel1Params = (FrameLayout.LayoutParams) findViewById(
				R.id.spin_loading_wheel).getLayoutParams();
		wheel1Params.width = wheel1Size;
		wheel1Params.height = wheel1Size;

		int wheel2Size = MyBaseClassActivity.scaleByWidth(30);
		FrameLayout.LayoutParams wheel2Params = (FrameLayout.LayoutParams) findViewById(
				R.id.spin_loading_wheel_big).getLayoutParams();
		wheel2Params.width = wheel2Size;
		wheel2Params.height = wheel2Size;

		int bonusBadgeSize = MyBaseClassActivity.scaleByWidth(24);
		FrameLayout.LayoutParams bonusBadgeParams = (FrameLayout.LayoutParams) findViewById(
				R.id.spin_badge).getLayoutParams();

		bonusBadgeParams.width = (52 * bonusBadgeSize) / 24;
		bonusBadgeParams.height = bonusBadgeSize;
		bonusBadgeParams.topMargin = (15 * bonusBadgeSize) / 24;

		// bindViews already attached this listener; the four views stacked with the button are
		// then made non-clickable so they do not consume taps.
		findViewById(R.id.spinButton).setOnClickListener(this);

		findViewById(R.id.spin_badge).setClickable(false);
		findViewById(R.id.spin_loading_wheel_big).setClickable(false);
		findViewById(R.id.bgImageSpinner).setClickable(false);
		findViewById(R.id.spin_loading_wheel).setClickable(false);

		int frameButtonSize = MyBaseClassActivity.scaleByWidth(60);

		FrameLayout.LayoutParams allparmasFrame = (FrameLayout.LayoutParams) findViewById(
				R.id.achievementButton).getLayoutParams();

		allparmasFrame.width = (frameButtonSize * 180) / 60;
		allparmasFrame.height = frameButtonSize;

		allparmasFrame = (FrameLayout.LayoutParams) findViewById(
				R.id.buttonlayout_unobstructdash).getLayoutParams();

		allparmasFrame.width = (frameButtonSize * 180) / 60;
		allparmasFrame.height = frameButtonSize;

		allparmasFrame = (FrameLayout.LayoutParams) findViewById(
				R.id.achievement_badge_count).getLayoutParams();
		allparmasFrame.width = (MyBaseClassActivity.scaleByWidth(25));
		allparmasFrame.height = (MyBaseClassActivity.scaleByWidth(25));
		allparmasFrame.bottomMargin = (MyBaseClassActivity.scaleByWidth(13));
		// The negative right margin shifts the count badge 13 units past the right edge of its
		// slot.
		allparmasFrame.rightMargin = (MyBaseClassActivity.scaleByWidth(-13));

		allparmasFrame = (FrameLayout.LayoutParams) findViewById(
				R.id.sd_goals_achieved_badge).getLayoutParams();
		allparmasFrame.width = (MyBaseClassActivity.scaleByWidth(25));
		allparmasFrame.height = (MyBaseClassActivity.scaleByWidth(25));
	}

	/**
	 * Called by installStateListener once the flexible download is done; appUpdateManager is set
	 * by then because the listener is only registered on it.
	 */
	private void completeAppUpdate() {
		appUpdateManager.completeUpdate();
	}

	/**
	 * Starts an endless 1.5 s linear spin of the wheel around its own center, then the glow frame
	 * animation behind the spin button; onCreate calls it once.
	 */
	private void startLoading() {
		View spinningWheel = findViewById(R.id.spin_loading_wheel);
		spinningWheel.setVisibility(View.VISIBLE);
		Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setDuration(1500);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		spinningWheel.startAnimation(rotate);
		playBackgroundAnimation();
	}

	/**
	 * Zeros all five streak counters and their claimed flags; onCreate calls it right after
	 * showing the daily reward, so streaks restart on each new day.
	 */
	private void resetPreferences() {
		GamePreferences.setStreakOneProgress(0);
		GamePreferences.setStreakTwoProgress(0);
		GamePreferences.setStreakThreeProgress(0);
		GamePreferences.setStreakFourProgress(0);
		GamePreferences.setStreakFiveProgress(0);

		GamePreferences.setStreakOneClaimed(false);
		GamePreferences.setStreakTwoClaimed(false);
		GamePreferences.setStreakThreeClaimed(false);
		GamePreferences.setStreakFourClaimed(false);
		GamePreferences.setStreakFiveClaimed(false);
	}

	/**
	 * Flips the game services sign-in state when the network is available, otherwise shows the
	 * no-connection toast. Any exception in between is printed and swallowed, so the tap never
	 * crashes the screen.
	 */
	private void toggleGameServicesSignIn() {
		try {
			if (GamePreferences.isNetworkAvailable(Dashboard.this)) {
				if (gameServices.isSignedIn()) {
					gameServices.signOut();
				} else {
					// The button path passes true; the automatic sign-in in onCreate passes false.
					gameServices.signIn(true);
				}

			} else {
				Toast.makeText(
						Dashboard.this,
						getResources().getString(
								R.string.ERROR_MSG_NO_INTERNET_CONNECTION),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks the in-app update library for update info; when an update is available and the flexible
	 * type is allowed, starts the flexible flow with updateRequestCode. A failure is only logged.
	 */
	private void checkInAppUpdate() {

		// Each call creates a new manager and replaces the field, and the listener registration
		// below targets that new manager.
		appUpdateManager = AppUpdateManagerFactory.create(this);
		Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
		appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
			@Override
			public void onSuccess(AppUpdateInfo appUpdateInfo) {
				Log.d("inappupdate", "onSuccess: " + appUpdateInfo.updateAvailability());

				if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
						&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
					try {
						appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, Dashboard.this, updateRequestCode);
					} catch (IntentSender.SendIntentException e) {
						e.printStackTrace();
					}
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.d("inappupdate", "onFailure: " + e.getMessage());
					}
				}
		);
		// The install listener is registered on every call; onStop unregisters it and onResume
		// registers it again.
		appUpdateManager.registerListener(installStateListener);
	}

	/**
	 * Requests the messaging registration token and logs success or failure; the token itself is
	 * not stored by this code.
	 */
	private void fetchFcmToken() {
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						if (!task.isSuccessful()) {
							Log.w("FirebaseMessaging", "Fetching FCM registration token failed",
									task.getException());
							return;
						}
						Log.d("FirebaseMessaging", "onComplete: token received");

					}
				}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.d("FirebaseMessaging", "onFailure: " + e.getMessage());
					}
				});
	}


	private void initGameServices() {

		gameServices = new GameServicesHelper(this);
	}

	/**
	 * Clears the foreground image so only the background frame animation shows; setVisible(true,
	 * false) makes the drawable visible without restarting it, and start() then runs the frames.
	 */
	private void playBackgroundAnimation() {
		ImageView backtemp = (ImageView) findViewById(R.id.bgImageSpinner);
		backtemp.setImageResource(0);
		backtemp.setVisibility(View.VISIBLE);
		backtemp.setBackgroundResource(R.drawable.spinner_glow_frames);
		AnimationDrawable frameAnimation = (AnimationDrawable) backtemp
				.getBackground();
		frameAnimation.setVisible(true, false);
		frameAnimation.start();
	}

	/**
	 * Asks whether to watch a rewarded ad; yes calls grantAdReward only when the network is
	 * available, otherwise a toast shows. The prompt is dismissed in both cases, and no only
	 * dismisses.
	 */
	private void showRewardPrompt() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(Dashboard.this, R.style.DialogAlertTheme));
		AlertDialog alert = builder.create();

		alert.setTitle(getResources().getString(R.string.alert_dialog_title));
		alert.setIcon(R.mipmap.app_icon);
		alert.setMessage(getResources().getString(
				R.string.alert_dialog_message_reward));
		alert.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
				.getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (GamePreferences.isNetworkAvailable(getApplicationContext())) {

					grantAdReward();

				} else {

					Toast.makeText(
							Dashboard.this,
							getString(R.string.ERROR_MSG_NO_INTERNET_CONNECTION),
							Toast.LENGTH_SHORT).show();
					}
				dialog.dismiss();

			}
		});
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
				.getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Non-cancelable rate prompt. When online, the rate button opens the store listing through a
	 * market URI and falls back to a web listing when no app handles it, then marks the app rated,
	 * which stops the launch-count prompt in onCreate. Offline shows a message dialog and leaves
	 * the rated flag unset.
	 */
	private void showRateDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(Dashboard.this, R.style.DialogAlertTheme));
		alertDialogBuilder.setMessage(R.string.rate_us_message)
				.setCancelable(false)
				.setIcon(R.mipmap.app_icon)
				.setTitle(R.string.rate_us)
				.setPositiveButton(R.string.rate_us,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								SoundPlayer.from(Dashboard.this).play(SoundPlayer.clickSound);

								dialog.dismiss();
								if (GamePreferences.isNetworkAvailable(getApplicationContext())) {

									try {
										Intent intent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id="
														+ getPackageName()));
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Intent intent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id="
														+ getPackageName()));
										startActivity(intent);

									}
									GamePreferences.setRated(true);
								} else {
									showMessageDialog(
											"CONNECTION",
											"Cross check your internet connectivity\nand try again");
								}
							}
						})
				.setNegativeButton("NO THANKS",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								SoundPlayer.from(Dashboard.this).play(SoundPlayer.clickSound);

								dialog.cancel();

							}
						});

		AlertDialog alert = alertDialogBuilder.create();

		alert.show();

	}

	/**
	 * Counts goals and streaks that are ready to claim and shows each count on its badge, hiding a
	 * badge when its count is zero. Arrays are parallel: index i of goals, progresses and
	 * goalsDone all refer to the same goal; onResume calls this each time the screen returns.
	 */
	private void updateBadges() {

		int goals[] = { goalOne, goalTwo, goalThree, goalFour, goalFive,
				goalSix, goalSeven, goalEight, goalNine, goalTen, goalEleven,
				goalTwelve };

		// The seventh slot reads getNineRoundWinsProgress, paired with goalSeven and
		// isGoalSevenClaimed.
		int progresses[] = { GamePreferences.getGoalOneProgress(),
				GamePreferences.getGoalTwoProgress(), GamePreferences.getGoalThreeProgress(),
				GamePreferences.getGoalFourProgress(), GamePreferences.getGoalFiveProgress(),
				GamePreferences.getGoalSixProgress(), GamePreferences.getNineRoundWinsProgress(),
				GamePreferences.getGoalEightProgress(), GamePreferences.getGoalNineProgress(),
				GamePreferences.getGoalTenProgress(), GamePreferences.getGoalElevenProgress(),
				GamePreferences.getGoalTwelveProgress() };

		boolean goalsDone[] = { GamePreferences.isGoalOneClaimed(),
				GamePreferences.isGoalTwoClaimed(), GamePreferences.isGoalThreeClaimed(),
				GamePreferences.isGoalFourClaimed(), GamePreferences.isGoalFiveClaimed(),
				GamePreferences.isGoalSixClaimed(), GamePreferences.isGoalSevenClaimed(),
				GamePreferences.isGoalEightClaimed(), GamePreferences.isGoalNineClaimed(),
				GamePreferences.isGoalTenClaimed(), GamePreferences.isGoalElevenClaimed(),
				GamePreferences.isGoalTwelveClaimed() };

		int streakProgress[] = { GamePreferences.getStreakOneProgress(),
				GamePreferences.getStreakTwoProgress(), GamePreferences.getStreakThreeProgress(),
				GamePreferences.getStreakFourProgress(), GamePreferences.getStreakFiveProgress() };

		boolean streakDone[] = { GamePreferences.isStreakOneClaimed(),
				GamePreferences.isStreakTwoClaimed(), GamePreferences.isStreakThreeClaimed(),
				GamePreferences.isStreakFourClaimed(), GamePreferences.isStreakFiveClaimed(), };

		int pendingGoalCount = 0;
		for (int i = 0; i < 12; i++) {
			// Progress at or past the target counts as pending, and claimed goals never count.
			// Example: goalTwo is 3, so progress 3 or more unclaimed is counted.
			if (progresses[i] >= goals[i] && (!goalsDone[i])) {
				pendingGoalCount++;
			}
		}

		if (pendingGoalCount > 0) {
			findViewById(R.id.sd_goals_achieved_badge).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.sd_goals_achieved_badge))
					.setText(String.valueOf(pendingGoalCount));
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout, so nothing around
			// it shifts.
			findViewById(R.id.sd_goals_achieved_badge).setVisibility(View.INVISIBLE);
		}

		int pendingStreakCount = 0;
		// Streaks one to three compare against goalWinStreak (5) and four and five against
		// goalLossStreak (10): streak index 3 at progress 10 and unclaimed counts, at 9 it does
		// not.
		for (int i = 0; i < 5; i++) {
			if (i < 3) {
				if (streakProgress[i] >= goalWinStreak && !streakDone[i])
					pendingStreakCount++;
			} else {
				if (streakProgress[i] >= goalLossStreak && !streakDone[i])
					pendingStreakCount++;
			}
		}

		if (pendingStreakCount > 0) {
			findViewById(R.id.achievement_badge_count).setVisibility(
					View.VISIBLE);
			((TextView) findViewById(R.id.achievement_badge_count))
					.setText(String.valueOf(pendingStreakCount));
		} else {
			findViewById(R.id.achievement_badge_count).setVisibility(
					View.INVISIBLE);
		}

	}

	/**
	 * Sends the two joined strings as plain text to one fixed messaging package when it is
	 * installed, otherwise a toast asks to install it. startActivityForResult uses code 2222,
	 * which onActivityResult here does not forward.
	 */
	private void shareToWhatsApp(int message1, int message2){
		try {
			boolean isWhatsAppInstalled = isPackageInstalled(
					"com.whatsapp", this);
			if (isWhatsAppInstalled) {
				Intent sendIntent = new Intent("android.intent.action.SEND");

				sendIntent.setPackage("com.whatsapp");
				sendIntent.setType("text/plain");
				sendIntent.putExtra("android.intent.extra.TEXT", getString(message1) + "\n" + getString(message2));
				startActivityForResult(sendIntent, 2222);
			} else {
				Toast.makeText(
						this,
						"Please install whatsapp first and Try again",
						Toast.LENGTH_LONG).show();
			}

		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "no app found", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Hides the soft keyboard using the content view's window token; without a content view
	 * nothing happens.
	 */
	public void hideKeyboard(Activity activity) {
		View view = activity.findViewById(android.R.id.content);
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// Function to check and request permission
	public boolean requestNotificationPermission() {
		// Only API 33 and up need POST_NOTIFICATIONS granted at runtime, so lower versions return
		// true. When a request is made it returns false at once, before the user answers, using
		// request code 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Check if the app already has the permission
			if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
					== PackageManager.PERMISSION_GRANTED) {
				// Permission already granted, proceed with notifications
				return true;
			} else {
				// Request the permission
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.POST_NOTIFICATIONS},
						1);
				return false;
			}
		}
		return true;
	}

	public void grantAdReward() {
		// Reward: 300 coins, +1 on streak four and +1 on goal eleven, whose target is 100. The
		// label update is posted to the UI thread.
		GamePreferences.getInstance().adController.showRewarded(new BooleanCallback() {
			@Override
			public void onRewardEarned() {
				super.onRewardEarned();
				// Streak four is checked against goalLossStreak in updateBadges, so ten rewards
				// make it claimable, while goal eleven needs 100.
				GamePreferences.setStreakFourProgress(GamePreferences.getStreakFourProgress() + 1);
				GamePreferences.setGoalElevenProgress(GamePreferences.getGoalElevenProgress() + 1);
				GamePreferences.setCoins(GamePreferences.getCoins() + 300L);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						coinsText.setText(""
								+ AppFonts.formatCoins(
								GamePreferences.getCoins()));
					}
				});
				showMessageDialog(
						"REWARD",
						"Congratulations! 300 Coins Added in\nyour account");

			}
		});

	}

	/**
	 * One-button dialog for reward, connection and coin messages; OK only dismisses.
	 */
	public void showMessageDialog(String title, String message) {
		new DialogBuilder(this, title)
				.message(message)
				.positiveButton("OK", R.drawable.dialog_button_primary, new DialogBuilder.ButtonListener() {
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * Builds a mailto URI in which only the subject is percent-encoded, since cc and body are
	 * empty, and opens it with ACTION_SENDTO so only email apps match; with none installed a toast
	 * says so.
	 */
	protected void sendFeedbackEmail() {

		Log.i("Send email", "");

		String to = "feedback@studio.example";
		String cc = "";
		String subject = "2-3-5 Feedback(Android)"+" 3.7";
		String message = "";

		String uriText = "mailto:" + to + "?cc=" + cc + "&subject="
				+ Uri.encode(subject) + "&body=" + message;
		Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
		feedbackIntent.setData(Uri.parse(uriText));

		try {
			startActivity(feedbackIntent);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stores the current date only when it is later than the saved one, so the saved date never
	 * moves backwards. Example: saved day 31 of month 0, current day 1 of month 1, same year: the
	 * month clause holds and day 1, month 1 is stored. It stores the date read in onCreate, not
	 * the date at the time of the call.
	 */
	public void saveDailyStreak() {
		if (((currentDay > savedDay) && currentMonth == savedMonth && currentYear == savedYear)
				|| ((currentMonth > savedMonth) && currentYear == savedYear)
				|| (currentYear > savedYear)) {
			GamePreferences.setSavedDay(currentDay);
			GamePreferences.setSavedMonth(currentMonth);
			GamePreferences.setSavedYear(currentYear);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only codes 1000 and 1004 go to gameServices; an exception there shows a loading-error
		// toast instead of crashing.
		if (requestCode == 1000
				|| requestCode == 1004) {

			try {
				gameServices.handleActivityResult(data, requestCode);

			} catch (Exception e) {
				Toast.makeText(this,
						getResources().getString(R.string.error_loading_data),
						Toast.LENGTH_LONG).show();
			}

		}

	}



	/**
	 * Back never finishes directly: it asks first, YES finishes the activity and NO only
	 * dismisses.
	 */
	@Override
	public void onBackPressed() {
		new DialogBuilder(this, "GAME EXIT")
				.message("Are you sure you want to exit 2-3-5?")
				.positiveButton("YES", R.drawable.dialog_button_primary,
						new DialogBuilder.ButtonListener() {
							@Override
							public void onClick(Dialog dialog) {
								dialog.dismiss();
								finish();
							}
						})
				.negativeButton("NO", R.drawable.dialog_button_primary,
						new DialogBuilder.ButtonListener() {
							@Override
							public void onClick(Dialog dialog) {
								dialog.dismiss();
							}
						})
				.show();
	}


	@Override
	public void onClick(View v) {

		// preventing double clicks, using threshold of 250 ms
		if (SystemClock.elapsedRealtime() - lastClickTime < 250) {
			return;
		}

		// Only accepted taps move the timestamp: taps at 1000, 1200 and 1300 ms accept the first
		// and third, because 1200 is 200 ms after 1000 and 1300 is 300 ms after it.
		lastClickTime = SystemClock.elapsedRealtime();

		// The click sound plays for every accepted tap before routing, including taps that match
		// no branch.
		SoundPlayer.from(this).play(SoundPlayer.clickSound);

		// Routing compares view identity: fields for views kept as fields, and findViewById for
		// the rest, which returns the same view objects that were bound.
		if (v == feedbackButton) {

			sendFeedbackEmail();

		} else if (v == shareButton) {
			// The share text carries a store link built from this app's package name, offered
			// through a chooser.
			String shareBody = "Download Most Amazing Do Teen Panch Plus Card Game to Improve Your Judgement Skills : "
					+ " http://play.google.com/store/apps/details?id="
					+ getPackageName();
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share using"));

		} else if (v == privacyButton) {

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.studio.example/")));

		} else if (v == coinMarketFrame || v == coinButton) {
			Intent intent = new Intent(Dashboard.this,
					CoinMarketNew.class);
			startActivity(intent);
			overridePendingTransition(R.animator.fadein, 0);
		} else if (v == profileFrame) {

			Intent intent = new Intent(Dashboard.this, UserProfile.class);
			intent.putExtra("openFromDashboard", true);
			startActivity(intent);
			overridePendingTransition(R.animator.fadein, 0);

		} else if (v == settingsButton) {

			settingsOverlay.setClickable(true);
			settingsOverlay.bringToFront();

			// Opening syncs the three toggles from preferences; a setChecked that changes a box
			// fires its listener, which plays a click and writes the same value back.
			if (settingsOverlay.getVisibility() != View.VISIBLE) {

				settingsOverlay.setVisibility(View.VISIBLE);
				settingsOverlay.startAnimation(slideOutAnimation);
				if (GamePreferences.isVibrationEnabled()) {
					vibrationCheckBox.setChecked(true);
				} else {
					vibrationCheckBox.setChecked(false);

				}

				if (GamePreferences.isNotificationEnabled()) {
					notificationCheckBox.setChecked(true);
				} else {
					notificationCheckBox.setChecked(false);
				}

				if (GamePreferences.isMusicEnabled()) {
					musicCheckBox.setChecked(true);
				} else {
					musicCheckBox.setChecked(false);
				}

			} else {
				settingsOverlay.setVisibility(View.GONE);
				settingsOverlay.startAnimation(slideInAnimation);
			}

		} else if (v == settingsOverlay) {

			// Tapping the overlay itself closes it and turns its clickability back off.
			settingsOverlay.setVisibility(View.GONE);
			settingsOverlay.setClickable(false);
			settingsOverlay.startAnimation(slideInAnimation);

		} else if (v == findViewById(R.id.spinButton)) {
			Log.d("spinner_clicked", "true");
			startActivity(new Intent(Dashboard.this,Spinner.class));
			overridePendingTransition(R.animator.fadein, 0);

		} else if (v == findViewById(R.id.achievementButton)) {
			// Both goal buttons open AchievementClass; this one sends isAchievements false, the
			// other true.
			Intent goalsIntent = new Intent(getApplicationContext(),AchievementClass.class);
			goalsIntent.putExtra("isAchievements",false);
			startActivity(goalsIntent);

			overridePendingTransition(R.animator.fadein, R.animator.animation_slide_in_right);
		} else if (v == findViewById(R.id.buttonlayout_unobstructdash)) {
			Intent achievementsIntent = new Intent(getApplicationContext(),AchievementClass.class);
			achievementsIntent.putExtra("isAchievements",true);
			startActivity(achievementsIntent);

			overridePendingTransition(R.animator.fadein, R.animator.animation_slide_in_right);
		} else if (v == findViewById(R.id.buttonNewGameDash)) {
			// A resumable saved game goes through the resume dialog; otherwise the boot picker
			// opens directly.
			if (GamePreferences.hasSavedGame()
					&& GamePreferences.canResumeSavedGame()){
				showResumeGameDialog();
			}
			else {
				startNewGame();
			}
		} else if (v == findViewById(R.id.buttonBluetoothDash)) {
			// Same notification copy as a new single-player game, done before the multiplayer
			// screen opens.
			GamePreferences.setGameNotificationEnabled(GamePreferences.isNotificationEnabled());
			startActivity(new Intent(Dashboard.this, MultiplayerActivity.class));

			overridePendingTransition(R.animator.fadein, 0);
		} else if (v == findViewById(R.id.buttonLocalDash)) {
			startActivity(new Intent(Dashboard.this, CreateCustomTable.class));
			overridePendingTransition(R.animator.fadein, 0);
		} else if (v == findViewById(R.id.button2)) {
			showRateDialog();
		} else if (v == findViewById(R.id.button_free_coins_dashboard)) {
			// Asks first; the rewarded ad's onRewardEarned then gives the same 300 coins and
			// streak-four and goal-eleven steps as grantAdReward, with no network check before
			// showRewarded.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(Dashboard.this, R.style.DialogAlertTheme));
			alertDialogBuilder
					.setCancelable(false)
					.setTitle("Free Coins".toUpperCase())
					.setMessage(
							"Would you like to watch video ad to get 300 Coins?"
									.toUpperCase())
					.setIcon(R.mipmap.app_icon)
					.setNegativeButton("CANCEL",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									SoundPlayer.from(Dashboard.this).play(SoundPlayer.clickSound);

									dialog.dismiss();
								}
							})
					.setPositiveButton("WATCH AD",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
										int which) {

									SoundPlayer.from(Dashboard.this).play(SoundPlayer.clickSound);
									GamePreferences.getInstance().adController.showRewarded(new BooleanCallback() {
										@Override
										public void onRewardEarned() {
											super.onRewardEarned();
											// The prompt is dismissed only when a reward is
											// earned.
											dialog.dismiss();

											GamePreferences.setStreakFourProgress(GamePreferences.getStreakFourProgress() + 1);
											GamePreferences.setGoalElevenProgress(GamePreferences.getGoalElevenProgress() + 1);
											GamePreferences.setCoins(GamePreferences.getCoins() + 300L);

												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														coinsText.setText(""
																+ AppFonts.formatCoins(
																GamePreferences.getCoins()));
													}
												});
												showMessageDialog(
														"REWARD",
														"Congratulations! 300 Coins Added in\nyour account");

										}
									});
								}
							});

			// create alert dialog
			alertDialogBuilder.create();
			alertDialogBuilder.show();

		} else if (v == findViewById(R.id.help_button)) {
			startActivity(new Intent(Dashboard.this,Help.class));
			overridePendingTransition(R.animator.fadein, 0);

		} else if (v == findViewById(R.id.button6)) {
			toggleGameServicesSignIn();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When restartIfPidChanged returns true, setup stops before the layout is set.
		if (restartIfPidChanged()) {
			return;
		}

		setContentView(R.layout.activity_dashboard2);

		current = this;

		// Only the exact default name is replaced: "Guest" becomes "Guest - " plus the device
		// model, and an already suffixed name is left alone.
		if (GamePreferences.getUserName().contentEquals(
				"Guest")) {
			GamePreferences.setUserName(("Guest - " + Build.MODEL));
		}

		Random random = new Random();
		// A random id from 0 to 9999, picked afresh on each onCreate.
		AppFonts.userId = random
				.nextInt(10000);

		// One-time migration: a stored version code below 28 clears the saved-game flags, current
		// round and score board, then saves the empty board. The new code is stored before the
		// clearing, so an exception inside is printed and not retried on later launches.
		if (28 > GamePreferences.getSavedVersionCode()) {

            GamePreferences.setSavedVersionCode(28);

			try {
                GamePreferences.setGameSaved(false);
                GamePreferences.setGameRunning(false);
                GamePreferences.setRoundRunning(false);
                GamePreferences.setCurrentRound(0);

				GameConfig.scoreBoard.clear();

                GamePreferences.saveList(GameConfig.scoreBoard, "scoreBoard");

				}

			catch (Exception e){
				e.printStackTrace();
			}

			}

		instance = this;

		GameConfig.resumeChecked = false;


		startTimeMillis = SystemClock.elapsedRealtime();
		// Ads are set up first; the AdController is assigned synchronously, so it exists before
		// any menu tap calls showInterstitial or showRewarded.
		setupAds();

		// Current and saved dates feed the daily reward check below and saveDailyStreak.
		Calendar cal = Calendar.getInstance();
		currentDay = cal.get(Calendar.DAY_OF_MONTH);
		currentMonth = cal.get(Calendar.MONTH);
		currentYear = cal.get(Calendar.YEAR);

        savedDay = GamePreferences.getSavedDay();
        savedMonth = GamePreferences.getSavedMonth();
        savedYear = GamePreferences.getSavedYear();

		// Seeds a default avatar, encoded by ImageUtils from the default drawable, when no profile
		// image is stored.
		if (GamePreferences.getProfileImage() == null) {
			String defaultAvatar = ImageUtils.encodeBitmap(((BitmapDrawable) getResources().getDrawable(AppFonts.getDefaultAvatarId())).getBitmap());
			GamePreferences.setProfileImage(defaultAvatar, false);
		}

		// Order matters: gameServices must exist before handler messages and listeners use it, and
		// bindViews must fill the view fields before adjustLayout reads nameLabel, titleText,
		// subtitleText and menuPanel.
		initGameServices();

		createHandler();
		// Bind views to layout
		bindViews();

		adjustLayout();

		scheduleNotifications();

		// The count is read before it is incremented, so launches with counts 0, 5, 10 and so on
		// show the prompt until the rate button has been used while online.
		if ((GamePreferences.getLaunchCount() % 5 == 0)
				&& (GamePreferences.isRated() != true)) {
			showRateDialog();
		}
        GamePreferences.setLaunchCount(GamePreferences.getLaunchCount() + 1);

		// The per-game and the general notification settings are one value in GamePreferences, so
		// these copies keep what the settings toggle stored.
		GamePreferences.setNotificationEnabled(GamePreferences.isGameNotificationEnabled());

		startLoading();

		// Checking for daily free reward

		if (((currentDay > savedDay) && currentMonth == savedMonth && currentYear == savedYear)
				|| ((currentMonth > savedMonth) && currentYear == savedYear)
				|| (currentYear > savedYear)) {

			// Uses the same date rule as saveDailyStreak. After 1500 ms the reward dialog opens
			// and the streaks reset. The saved date is not written here, so the rule stays true on
			// each onCreate until onStop or onDestroy stores the current date.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showDailyRewardDialog();
					resetPreferences();
				}
			}, 1500);

		}

		if (GamePreferences.isNetworkAvailable(Dashboard.this)) {

			// Silent sign-in attempt after 200 ms, made only when the network was available at
			// creation time.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					gameServices.signIn(false);

				}
			}, 200);

		}
		// The update check, token fetch and permission request all finish asynchronously after
		// onCreate returns.
		checkInAppUpdate();
		fetchFcmToken();
		requestNotificationPermission();
		GamePreferences.setCoins(GamePreferences.getCoins());
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Only instance is cleared here; current keeps pointing at this activity.
		instance = null;

		// Persists the date read in onCreate so the next onCreate skips the daily reward on the
		// same day.
		saveDailyStreak();

	}


	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Same guard as in onCreate: when it returns true the rest of onResume is skipped.
		if (restartIfPidChanged()) {
			return;
		}

		this.hideKeyboard(this);

		// Re-registers the update listener that onStop removed; skipped when onCreate ended before
		// the manager was created.
		if (appUpdateManager != null) {
			appUpdateManager.registerListener(installStateListener);
		}

		updateBadges();

		// The flag is cleared before the ad call, so a later onResume does not repeat the request.
		if (pendingRewardAd) {
			pendingRewardAd = false;
			GamePreferences.getInstance().adController.showInterstitial(new BooleanCallback(){
				@Override
				public void onResult(boolean shown) {
					super.onResult(shown);


				}
			});
		}

        // The insufficientCoins flag on the coin prefs object is read and cleared here, so the
        // shortage message shows once per setting.
        if (AppFonts.getCoinPrefs(this).insufficientCoins) {
            AppFonts.getCoinPrefs(this).insufficientCoins = false;
            showMessageDialog(
                    "Lack Of Coins?",
                    "YOU DON'T HAVE ENOUGH\nCOINS, LETS PURCHASE AND\nCONTINUE");
        }

		Log.d("LEVEL ", GamePreferences.getLevel() + "");
		// The fraction of the level is the progress bar value: level 3.45 gives a fraction of
		// about 0.45, progress 45 after the int cast truncates, and the label "Lv. 3".
		float progressExpLevel = GamePreferences.getLevel() % 1;
		Log.d("LEVEL 2 ", progressExpLevel + "");
		int progressLevel = (int) (progressExpLevel * 100);
		Log.d("LEVEL 3 ", progressLevel + "");
		levelText.setText("Lv. "
				+ ((int) Math.floor(GamePreferences.getLevel())));
		((ProgressBar) findViewById(R.id.progress_bar_coins))
				.setProgress(progressLevel);


		if (showResultPending) {
            GamePreferences.setGameRunning(false);
			showResultPending = false;
			// Win or loss is judged by the coin change: before 1000 and now 1250 shows the win
			// dialog with 250; now 900 shows the loss dialog with -100; no change shows nothing,
			// though the running flag is still cleared.
			long difference = GamePreferences
					.getCoins()
					- coinsBefore;
			if (difference > 0) {
				showResultDialog(getResources().getString(R.string.you_won),
						getResources().getString(R.string.won_coins),
						difference, true);
			} else if (difference < 0) {
				showResultDialog(getResources().getString(R.string.you_lost),
						getResources().getString(R.string.lost_coins),
						difference, false);
			}
		}

		// Coins and user name are refreshed on every resume, picking up changes made on other
		// screens.
		coinsText.setText(AppFonts.formatCoins(
				GamePreferences.getCoins()));

        usernameText.setText(GamePreferences.getUserName());

	}

	@Override
	public void onStop(){
		super.onStop();
		// Saves the date and removes the update listener whenever the screen leaves view; onResume
		// adds the listener back.
		saveDailyStreak();

		if(appUpdateManager != null) {
			appUpdateManager.unregisterListener(installStateListener);
		}
	}
}
