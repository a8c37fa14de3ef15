/*
 * Base for AppCompat screens. onCreate loads preferences and fonts and applies the window style
 * before super.onCreate, then goes full-screen, keeps the screen on and enters immersive mode,
 * unless a process-id change sends the app back to the splash screen. The same process-id check
 * runs again on every resume. Immersive flags are set again whenever the window regains focus or
 * the system bars come back.
 */
package com.welneto.doteenpanchplus;

import app.resources.StyleIds;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import utility.GamePreferences;

public abstract class MyBaseClassAppCompactActivity extends AppCompatActivity {
    // Scales a size given for the 360-unit short side of a 640x360 landscape design, across the
    // short side (AppFonts.screenHeight).
    public static int scaleByWidth(int value) {
        // Multiply before dividing so truncation happens once; short side 720 and value 45 give 90.
        return (common.AppFonts.screenHeight * value) / 360;
    }

    // Restarts from the splash screen when the saved process id is not the current one.
    public boolean restartIfPidChanged() {
        Log.d("BASEACTIVITY__", "onResume: GamePreferences.getPid()-------->   " + GamePreferences.getPid());
        Log.d("BASEACTIVITY__", "onResume: android.os.Process.myPid()-------->   " + Process.myPid());
        // A stored pid of 0 returns false just like a match, so no restart happens until a nonzero
        // pid has been saved.
        if (GamePreferences.getPid() == 0 || GamePreferences.getPid() == Process.myPid()) return false;
        // The base onCreate and the subclass both call this: a restart already under way starts no
        // second splash.
        if (isFinishing()) return true;
        Log.d("MyPIDisChanged", "MyPIDisChanged:   ---------------    ");
        // finishAffinity closes this activity and those below it in the task before the splash
        // starts; the intent uses the application context.
        finishAffinity();
        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
        return true;
    }

    public void enableImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        final View decorView = getWindow().getDecorView();
        // The listener catches the bars coming back after a swipe: a cleared FULLSCREEN bit means
        // they are shown, so all six flags are set again.
        decorView.setOnSystemUiVisibilityChangeListener(
                flags -> {
                    if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GamePreferences.init(this);
        common.AppFonts.init(this);
        // Applied before super.onCreate so the style is already in the theme while the window is
        // set up; only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getTheme().applyStyle(StyleIds.windowStyle, true);
        }
        super.onCreate(savedInstanceState);
        // Returning here skips the window flags for an activity that is already being finished.
        if (restartIfPidChanged()) return;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        enableImmersiveMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartIfPidChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are set again each time focus comes back, for example after a dialog closes or
        // the user returns to the app.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
