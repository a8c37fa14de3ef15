/*
 * Checks the lucky-wheel screen: paid spins when online, and no spin when offline. The static
 * helpers are shared with other tests. dashboard() walks the real start path from SplashActivity
 * to Dashboard, open() taps a view and builds the screen it started, and idle() moves the paused
 * main looper's virtual clock so delayed work and animations run.
 */
package com.welneto.doteenpanchplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class SpinnerTest {

    /** Starts the app as StartApp does and waits on Dashboard until its ads are loaded. */
    static Dashboard dashboard() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3);
        // Dashboard is built from the exact intent that SplashActivity started, so it gets that
        // intent's extras and flags.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle(5);
        return dashboard;
    }

    /** Taps a view of the screen and starts the screen it opens. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        ShadowView.clickOn(from.findViewById(viewId));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails right away if the tap started a different screen, before any attempt to build it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(1);
        return activity;
    }

    static void idle(int seconds) {
        // Runs every main-looper task due within the given number of seconds of virtual time,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    @Test
    public void eachSpinAfterTheRewardedAdPaysTheSectorTheWheelStopsOn() {
        Spinner spinner = open(dashboard(), R.id.spinButton, Spinner.class);
        // Fixed starting values, so that the coin check and the daily quest count below start from
        // a known point.
        GamePreferences.setCoins(1000);
        GamePreferences.setSpinCount(0);
        View wheel = spinner.findViewById(R.id.spinWheel);
        for (int spin = 1; spin <= 2; spin++) {
            long before = GamePreferences.getCoins();
            ShadowView.clickOn(spinner.findViewById(R.id.spinButton));
            // Accepts the dialog the spin button shows, which this test treats as watching the
            // rewarded ad, and that starts the spin.
            ShadowView.clickOn(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            // Six seconds of virtual time covers the wheel's animation and the reward dialog that
            // follows it.
            idle(6);
            // The wheel rests on a sector's centre; its reward is what was paid.
            assertEquals(15f, wheel.getRotation() % 30, 0.001f);
            int reward = spinner.rewardValues[(int) (wheel.getRotation() / 30)];
            assertEquals(before + reward, GamePreferences.getCoins());
            Dialog rewardDialog = ShadowDialog.getLatestDialog();
            assertEquals("Congratulations! " + reward + " Coins Added in your account", text(rewardDialog, R.id.dialogMessage));
            ShadowView.clickOn(rewardDialog.findViewById(R.id.dialogPositiveButton));
        }
        // Each spin counts for the daily "Spin the wheel" quest.
        assertEquals(2, GamePreferences.getDailySpinProgress());
        ShadowView.clickOn(spinner.findViewById(R.id.backButton));
        assertEquals(true, spinner.isFinishing());
    }

    @Test
    public void offlineTheWheelDoesNotTurn() {
        Spinner spinner = open(dashboard(), R.id.spinButton, Spinner.class);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the screen counts as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        long before = GamePreferences.getCoins();
        float rotation = spinner.findViewById(R.id.spinWheel).getRotation();
        ShadowView.clickOn(spinner.findViewById(R.id.spinButton));
        idle(6);
        assertEquals(spinner.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        // The delta is zero because the rotation must not move at all.
        assertEquals(rotation, spinner.findViewById(R.id.spinWheel).getRotation(), 0f);
        assertEquals(before, GamePreferences.getCoins());
        assertFalse(spinner.isFinishing());
    }
}
