/*
 * Exercises Dashboard under Robolectric: the activities its buttons start, new and resumed games,
 * settings, share and rate intents, the rate prompt, the daily reward, goal badges, the post-game
 * result dialog, the new-process restart, exit, rewarded coins, sign-in and reminder alarms. Each
 * test starts a dashboard and idles the main looper so delayed dialogs and the tap guard run, then
 * reads started intents, the latest dialog and GamePreferences. setUp writes a quiet start (not a
 * fifth launch, today's reward taken, no result pending), so a test sees only the dialog it sets
 * up; coins start at 1000 unless set.
 */
package com.welneto.doteenpanchplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cards.GameSession;
import quareRo.MultiplayerActivity;
import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Captured once per test instance, so setUp and the daily-reward test read the same date.
     */
    private final Calendar today = Calendar.getInstance();

    @Before
    public void setUp() throws Exception {
        GamePreferences.init(RuntimeEnvironment.getApplication());
        // The notification permission is granted for every test, so the alarm test's reminder can
        // be counted as posted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Not a 5th launch, and today's daily reward already taken, unless a test says otherwise.
        GamePreferences.setLaunchCount(1);
        GamePreferences.setSavedDay(today.get(Calendar.DAY_OF_MONTH));
        GamePreferences.setSavedMonth(today.get(Calendar.MONTH));
        GamePreferences.setSavedYear(today.get(Calendar.YEAR));
        // showResultPending is static and survives between tests, so it is cleared here; left
        // true, the result dialog would open on every start.
        Dashboard.showResultPending = false;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Dashboard start() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Two seconds of looper time let start-up dialogs and delayed work run before the test
        // looks.
        idle(2000);
        return dashboard;
    }

    /** Taps a view as a user would, past the 250 ms double-tap guard, and returns what it started. */
    private static Intent click(Dashboard dashboard, View view) {
        view.performClick();
        // The 300 ms also lets the next click in a loop pass the guard; the result is null when
        // the click opened a dialog instead of an activity.
        idle(300);
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The boot picker's button at index, 1 being the first boot. */
    private static Button bootButton(Dialog boot, int index) {
        // The content view holds a container whose first child is the row of buttons; index 0 of
        // that row is not a boot, so index 10 is the tenth boot.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) boot.findViewById(android.R.id.content)).getChildAt(0);
        return (Button) ((ViewGroup) buttons.getChildAt(0)).getChildAt(index);
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // 600 ms let a dialog's dismissal and any follow-up dialog or started activity happen
        // before the test reads them.
        idle(600);
    }

    private static void tap(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(600);
    }

    @Test
    public void screensOpenFromTheirButtonsAndADoubleTapOpensOnlyOne() {
        Dashboard dashboard = start();
        // Each pair is a view id and the activity its click must start; the click spacing keeps
        // the guard from swallowing any of them.
        Object[][] routes = {
                {R.id.frameCoinsDash, CoinMarketNew.class}, {R.id.imageButtonCoins, CoinMarketNew.class},
                {R.id.button_profile_dashboard, UserProfile.class}, {R.id.spinButton, Spinner.class},
                {R.id.achievementButton, AchievementClass.class}, {R.id.buttonlayout_unobstructdash, AchievementClass.class},
                {R.id.buttonBluetoothDash, MultiplayerActivity.class}, {R.id.buttonLocalDash, CreateCustomTable.class},
                {R.id.help_button, Help.class}};
        List<Intent> started = new ArrayList<>();
        for (Object[] route : routes) {
            Intent intent = click(dashboard, dashboard.findViewById((Integer) route[0]));
            assertEquals(((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
            started.add(intent);
        }
        // Index 2 is the profile button; indexes 4 and 5 open the same achievement screen, quests
        // and goals. Each default passed to getBooleanExtra is the opposite of the expected value,
        // so a missing extra fails.
        assertTrue(started.get(2).getBooleanExtra("openFromDashboard", false));
        assertFalse(started.get(4).getBooleanExtra("isAchievements", true));
        assertTrue(started.get(5).getBooleanExtra("isAchievements", false));

        // The harmless mistake: a second tap within 250 ms is ignored.
        View help = dashboard.findViewById(R.id.help_button);
        help.performClick();
        help.performClick();
        assertEquals(Help.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void newGameAndResumeOpenPlayingActivity() {
        Dashboard dashboard = start();
        // The last boot, 100,000, is above the 1,000 coins: the store is offered, no game starts.
        assertNull(click(dashboard, dashboard.findViewById(R.id.buttonNewGameDash)));
        Dialog boot = latestDialog();
        // The picker closes and the low-coins dialog replaces it; taking the store offer spends
        // nothing, leaving 1000 coins.
        bootButton(boot, 10).performClick();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertFalse(boot.isShowing());
        Dialog lowCoins = latestDialog();
        assertEquals("Lack Of Coins?", ((TextView) lowCoins.findViewById(R.id.dialogTitle)).getText().toString());
        tap(lowCoins, R.id.dialogPositiveButton);
        assertEquals(CoinMarketNew.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1000, GamePreferences.getCoins());

        assertNull(click(dashboard, dashboard.findViewById(R.id.buttonNewGameDash)));
        boot = latestDialog();
        // The first boot is 100, which 1000 coins cover: the game starts with RESUME false, round
        // 1, boot 100 and 3 rounds.
        bootButton(boot, 1).performClick();
        Intent game = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), game.getComponent().getClassName());
        assertFalse(game.getBooleanExtra("RESUME", true));
        assertEquals(1, game.getIntExtra("CURRENT_ROUND", 0));
        assertEquals(100L, GameSession.getInstance().bootAmount);
        assertEquals(3, GameSession.getInstance().totalRounds);
        // The 600 ms idle gives the picker time to close before the check.
        idle(600);
        assertFalse(boot.isShowing());

        GamePreferences.setGameSaved(true);
        GamePreferences.setGameRunning(true);
        // With a saved, running game the button asks first; its negative button resumes, and a
        // resume carries no CURRENT_ROUND extra.
        assertNull(click(dashboard, dashboard.findViewById(R.id.buttonNewGameDash)));
        tap(latestDialog(), R.id.dialogNegativeButton);
        Intent resume = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), resume.getComponent().getClassName());
        assertTrue(resume.getBooleanExtra("RESUME", false));
        assertFalse(resume.hasExtra("CURRENT_ROUND"));
    }

    @Test
    public void settingsTogglesAreWrittenAndKeptOnTheNextLaunch() {
        Dashboard dashboard = start();
        View overlay = dashboard.findViewById(R.id.settings_overlay);
        click(dashboard, dashboard.findViewById(R.id.settingButton));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // All three toggles start on, so one click each turns them off and writes false at once,
        // before the overlay closes.
        dashboard.findViewById(R.id.checkBoxMusic).performClick();
        dashboard.findViewById(R.id.checkBoxVibration).performClick();
        dashboard.findViewById(R.id.checkBoxNotification).performClick();
        assertFalse(GamePreferences.isMusicEnabled());
        assertFalse(GamePreferences.isVibrationEnabled());
        assertFalse(GamePreferences.isNotificationEnabled());
        // Tapping the overlay itself closes it.
        click(dashboard, overlay);
        assertEquals(View.GONE, overlay.getVisibility());

        // A second dashboard is started to show the notification choice is read back from
        // preferences, not reset at launch.
        start();
        assertFalse(GamePreferences.isNotificationEnabled());
    }

    @Test
    public void feedbackShareWhatsAppPrivacyAndRateAreIntents() {
        Dashboard dashboard = start();
        // button1 builds a mailto SENDTO intent; the share button puts its text intent in
        // EXTRA_INTENT of the intent it starts, and that text ends with the app's store details
        // id.
        Intent mail = click(dashboard, dashboard.findViewById(R.id.button1));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:"));

        Intent share = click(dashboard, dashboard.findViewById(R.id.shareButton));
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + dashboard.getPackageName()));

        Intent privacy = click(dashboard, dashboard.findViewById(R.id.button3));
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https", privacy.getData().getScheme());

        // Without the com.whatsapp package installed the button only toasts; once a PackageInfo
        // for it is installed, the click starts for result with request code 2222, the package
        // set, and the two share strings joined by a newline.
        assertNull(click(dashboard, dashboard.findViewById(R.id.button_share_whatsapp)));
        assertEquals("Please install whatsapp first and Try again", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(dashboard.getPackageManager()).installPackage(whatsApp);
        click(dashboard, dashboard.findViewById(R.id.button_share_whatsapp));
        ShadowActivity.IntentForResult whatsAppShare = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(2222, whatsAppShare.requestCode);
        Intent send = whatsAppShare.intent;
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(dashboard.getString(R.string.share_whatsapp_mesaage_one) + "\n"
                + dashboard.getString(R.string.share_whatsapp_mesaage_two), send.getStringExtra(Intent.EXTRA_TEXT));

        click(dashboard, dashboard.findViewById(R.id.button2));
        // button2 asks first; its positive button opens the market details link and sets the rated
        // flag.
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("market://details?id=" + dashboard.getPackageName(), market.getData().toString());
        assertTrue(GamePreferences.isRated());
    }

    @Test
    public void ratePromptComesOnEveryFifthLaunchUntilRated() {
        // Launch count 5 brings the prompt; after declining the count reads 6, and a start at 6
        // shows no new prompt, as the latest alert is still the old one.
        GamePreferences.setLaunchCount(5);
        start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        tap(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(6, GamePreferences.getLaunchCount());
        start();
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());

        GamePreferences.setLaunchCount(10);
        // At 10 the prompt would be due again, but the rated flag keeps it away.
        GamePreferences.setRated(true);
        start();
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dailyRewardComesOnANewDayEvenAYearLater() {
        // Last reward a year ago on the day before today's day of the month.
        GamePreferences.setSavedYear(today.get(Calendar.YEAR) - 1);
        // The year alone already differs from today, so the date counts as new even when this day
        // works out to 0 on the first of a month.
        GamePreferences.setSavedDay(today.get(Calendar.DAY_OF_MONTH) - 1);
        GamePreferences.setStreakOneProgress(3);
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        Dashboard dashboard = controller.get();
        idle(1500);
        Dialog reward = latestDialog();
        assertTrue(reward.isShowing());
        // By the time the reward shows, streakOneProgress has gone from 3 to 0.
        assertEquals(0, GamePreferences.getStreakOneProgress());
        String text = ((TextView) reward.findViewById(R.id.RoundBarTextView_Bold2)).getText().toString();
        // The amount is parsed from text like "150 coins" and must lie between 75 and 300; the tap
        // adds exactly that to 1000, and the coin view shows it grouped, e.g. 1,150.
        long coins = Long.parseLong(text.replace(" coins", ""));
        assertTrue(coins >= 75 && coins <= 300);
        tap(reward, R.id.buttonDRCPlay);
        assertFalse(reward.isShowing());
        assertEquals(1000 + coins, GamePreferences.getCoins());
        assertEquals(String.format("%,d", 1000 + coins), ((TextView) dashboard.findViewById(R.id.textViewCoins)).getText().toString());

        // The first dashboard is stopped and a new one started the same day: the saved date now
        // matches, so no second reward dialog appears.
        controller.pause().stop();
        start();
        assertEquals(reward, latestDialog());
    }

    @Test
    public void badgesCountReachedUnclaimedGoalsAndDailyQuests() {
        // Reached and run past: 101 of 100 wins and 11 of 10 spins count; 50 of 100 videos does not.
        GamePreferences.setTotalWinsSix(101);
        GamePreferences.setGoalElevenProgress(50);
        // The two streaks are set exactly to Dashboard's goal constants; with the 101 wins and 11
        // spins that is four reached, unclaimed items, split 1 on the goals badge and 3 on the
        // quests badge.
        GamePreferences.setStreakOneProgress(Dashboard.goalWinStreak);
        GamePreferences.setStreakFourProgress(Dashboard.goalLossStreak);
        GamePreferences.setSpinCount(11);
        Dashboard dashboard = start();
        TextView goals = dashboard.findViewById(R.id.sd_goals_achieved_badge);
        TextView quests = dashboard.findViewById(R.id.achievement_badge_count);
        assertEquals(View.VISIBLE, goals.getVisibility());
        assertEquals("1", goals.getText().toString());
        assertEquals("3", quests.getText().toString());

        // Claiming all four leaves nothing to count, so a fresh dashboard makes both badges
        // INVISIBLE.
        GamePreferences.setSixRoundWinsClaimed(true);
        GamePreferences.setStreakOneClaimed(true);
        GamePreferences.setStreakFourClaimed(true);
        GamePreferences.setDailySpinClaimed(true);
        dashboard = start();
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.sd_goals_achieved_badge).getVisibility());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.achievement_badge_count).getVisibility());
    }

    @Test
    public void resultDialogAfterAGameShowsTheCoinsAndOffersTheStoreAndARewardedAd() {
        GamePreferences.setCoins(1250);
        // coinsBefore is static and holds the count from before the game; the dialog shows the
        // current count minus it: 1250 - 1000 gives "250" under you_won.
        Dashboard.coinsBefore = 1000;
        Dashboard.showResultPending = true;
        Dashboard dashboard = start();
        Dialog result = latestDialog();
        assertEquals(dashboard.getString(R.string.you_won), ((TextView) result.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("250", ((TextView) result.findViewById(R.id.textViewCoinsGame)).getText().toString());
        // buttonYes closes the dialog, opens the store and clears showResultPending so the dialog
        // does not come back.
        tap(result, R.id.buttonYes);
        assertFalse(result.isShowing());
        assertEquals(CoinMarketNew.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Dashboard.showResultPending);

        // coinsBefore stays 1000, so 800 coins give "-200" under you_lost.
        GamePreferences.setCoins(800);
        Dashboard.showResultPending = true;
        dashboard = start();
        result = latestDialog();
        assertEquals(dashboard.getString(R.string.you_lost), ((TextView) result.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("-200", ((TextView) result.findViewById(R.id.textViewCoinsGame)).getText().toString());
        // buttonNoAnimation leads to an alert whose positive button grants the rewarded 300: 800 +
        // 300 = 1100.
        tap(result, R.id.buttonNoAnimation);
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1100, GamePreferences.getCoins());
    }

    @Test
    public void aNewProcessRestartsOnceFromTheSplash() {
        // A saved process id unlike the current one marks a new process; create alone makes the
        // dashboard finish and start the splash, and only one intent is queued.
        GamePreferences.setProcessId(android.os.Process.myPid() + 1);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).create().get();
        assertTrue(dashboard.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void exitDialogFinishesOnlyOnYes() {
        Dashboard dashboard = start();
        // Back opens a confirm dialog instead of closing; its negative button only dismisses it.
        dashboard.onBackPressed();
        Dialog exit = latestDialog();
        tap(exit, R.id.dialogNegativeButton);
        assertFalse(exit.isShowing());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        tap(latestDialog(), R.id.dialogPositiveButton);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void rewardedAdGives300Coins() {
        Dashboard dashboard = start();
        // The free-coins button asks first; after the positive button 300 coins are added to 1000,
        // streakFour and goalEleven progress each rise from 0 to 1, and a REWARD dialog follows.
        click(dashboard, dashboard.findViewById(R.id.button_free_coins_dashboard));
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1300, GamePreferences.getCoins());
        assertEquals(1, GamePreferences.getStreakFourProgress());
        assertEquals(1, GamePreferences.getGoalElevenProgress());
        assertEquals("1,300", ((TextView) dashboard.findViewById(R.id.textViewCoins)).getText().toString());
        assertEquals("REWARD", ((TextView) latestDialog().findViewById(R.id.dialogTitle)).getText().toString());
    }

    @Test
    public void signInToggleOpensSignInAndNeedsANetwork() {
        Dashboard dashboard = start();
        // button6 starts sign-in for result with request code 1000; a canceled result leaves the
        // player signed out.
        click(dashboard, dashboard.findViewById(R.id.button6));
        ShadowActivity.IntentForResult signIn = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(1000, signIn.requestCode);
        shadowOf(dashboard).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertFalse(dashboard.gameServices.isSignedIn());

        ConnectivityManager connectivity = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same button starts nothing and shows the no-connection toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(dashboard, dashboard.findViewById(R.id.button6));
        assertNull(shadowOf(dashboard).getNextStartedActivityForResult());
        assertEquals(dashboard.getString(R.string.ERROR_MSG_NO_INTERNET_CONNECTION), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyAlarmsAt4And9PmPostTheReminder() throws Exception {
        Dashboard dashboard = start();
        // Exactly two alarms are scheduled, each repeating daily, at hours 16 and 21 local time.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) dashboard.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        List<Integer> hours = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            hours.add(at.get(Calendar.HOUR_OF_DAY));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        }
        assertTrue(hours.contains(16) && hours.contains(21) && hours.size() == 2);

        NotificationManager notifications = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the first alarm's PendingIntent and idling lets its receiver post one
        // notification titled with the app name.
        alarms.get(0).operation.send();
        idle(100);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(dashboard.getString(R.string.app_name),
                shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentTitle().toString());
    }
}
