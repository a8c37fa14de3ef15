/*
 * Shows the splash layout, sets up preferences, analytics and messaging, and after a 2000 ms delay
 * measures the screen into the static fields of AppFonts and opens Dashboard. The delayed launch
 * runs through DelayedHandler, whose pause, resume and clearing are tied to this activity's pause,
 * resume and destroy callbacks, so the screen size is stored before Dashboard is started.
 */
package com.welneto.doteenpanchplus;

import handlers.DelayedHandler;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import cards.GameDataStore;

import common.AppFonts;

import utility.GamePreferences;

public class SplashActivity extends MyBaseClassActivity {

    DelayedHandler delayedHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Preferences are set up and this process's id is stored before super.onCreate, so both
		// are in place before the base class's onCreate runs.
		GamePreferences.init(this);
		GamePreferences.setProcessId(android.os.Process.myPid());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.primary_activity_a);

        // Analytics collection and messaging auto-init are switched on at every launch, not only
        // the first.
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        delayedHandler = new DelayedHandler(this, "Splash");

        // Runs once per change of the stored version: the version flag clears the game-running
        // flag, so no resume is offered, and the save file is deleted before anything reads it.
        if (!GamePreferences.getAppVersion().contentEquals("3.7")) {
            GamePreferences.setAppVersion("3.7");
            GamePreferences.setVersionFlag(false);
            GameDataStore.deleteSaveFile(this);
        }

        // The runnable runs after the 2000 ms delay, when the root view has usually been laid out
        // and can report a real size.
        delayedHandler.schedule(new Runnable() {

            @Override
            public void run() {
                // Measure the layout height/width if it's measured.
                AppFonts.screenHeight = findViewById(R.id.splash_root).getHeight();
                AppFonts.screenWidth = findViewById(R.id.splash_root).getWidth();

                // If not, get device screen width/height from Display Metrics.
                if (AppFonts.screenWidth <= 0 || AppFonts.screenHeight <= 0) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    AppFonts.screenHeight = metrics.heightPixels;
                    AppFonts.screenWidth = metrics.widthPixels;
                }

                // Keep the width as the larger side for uniform design comparison
                if (AppFonts.screenHeight > AppFonts.screenWidth) {
                    // Example: a portrait measure of 1080 wide by 2340 high is swapped to width
                    // 2340 and height 1080, so later code can treat width as the long side.
                    int temp = AppFonts.screenHeight;
                    AppFonts.screenHeight = AppFonts.screenWidth;
                    AppFonts.screenWidth = temp;
                }

                // Open Main Screen
                Intent playGame = new Intent(SplashActivity.this, Dashboard.class);
                playGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SplashActivity.this.startActivity(playGame);
                // Finishing the splash takes it off the back stack, so Back from Dashboard does
                // not return here.
                finish();
                SplashActivity.this.overridePendingTransition(0, R.anim.fade_out);

            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token clears every queued callback and message, so the scheduled Dashboard
        // launch cannot run after this activity is gone.
        if (delayedHandler != null)
            delayedHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delayedHandler != null)
            delayedHandler.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager nMgr = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted whenever the splash comes to the
        // foreground.
        nMgr.cancelAll();

        if (delayedHandler != null)
            delayedHandler.resume();
    }
}
