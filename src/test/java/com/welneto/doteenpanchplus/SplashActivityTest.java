/*
 * Checks what SplashActivity does on launch. It first stores a state that an older install would
 * leave behind: version "3.6", a saved game with its file on disk, the running flags, and a posted
 * notification. setup() then runs the synchronous work: it stores the process id, updates the
 * version, deletes the save and cancels notifications. Dashboard opens only when two seconds of
 * virtual time have passed. The test ends by building that Dashboard to confirm that NEW GAME no
 * longer offers to resume.
 */
package com.welneto.doteenpanchplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import common.AppFonts;
import dialogs.ButtonDialog;
import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void storesPidResetsOldVersionClearsNotificationsAndOpensDashboardAfterTwoSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The preferences are bound to the application first, so the setters below write to the
        // store the app reads.
        GamePreferences.init(RuntimeEnvironment.getApplication());
        // As version 3.6 left it: past Dashboard's version-code cleanup, a saved game, both flags set.
        GamePreferences.setAppVersion("3.6");
        GamePreferences.setSavedVersionCode(28);
        GamePreferences.setGameSaved(true);
        GamePreferences.setGameRunning(true);
        // This is the save file the app looks for: AppFonts.saveFileName plus ".json" in the files
        // directory. createNewFile must succeed so that its later absence means the launch deleted
        // it.
        File saveFile = new File(context.getFilesDir(), AppFonts.saveFileName + ".json");
        assertTrue(saveFile.createNewFile());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications must name a channel on the API levels this builder targets, so one is
        // created before notification 7 is posted.
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(7, new Notification.Builder(context, "c").setSmallIcon(R.mipmap.app_icon).build());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // All four checks run straight after setup(), with no idling, so this work happens during
        // the activity's own creation.
        assertEquals(Process.myPid(), GamePreferences.getPid());
        assertEquals("3.7", GamePreferences.getAppVersion());
        assertFalse(saveFile.exists());
        assertEquals(0, shadowOf(manager).size());

        // At 1900 ms nothing has started, and the extra 100 ms brings the total to 2000 ms, when
        // Dashboard is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(splash.isFinishing());
        // The recorded screen size is landscape (width at least height) and not zero.
        assertTrue(AppFonts.screenWidth >= AppFonts.screenHeight && AppFonts.screenHeight > 0);

        // The old saved game is gone, so NEW GAME offers the boots, not Resume.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        // A ButtonDialog appears in place of a resume prompt, because the saved game was removed.
        dashboard.findViewById(R.id.buttonNewGameDash).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ButtonDialog);
    }
}
