package com.welneto.doteenpanchplus;

import common.AppFonts;

import app.resources.StyleIds;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import utility.GamePreferences;

/**
 * Base for plain activities: fullscreen, screen kept on, immersive bars, and a restart when the
 * process id changes.
 */
public abstract class MyBaseClassActivity extends Activity {
    // Scales a size given for the 360-unit short side of a 640x360 landscape design, across the
    // short side (AppFonts.screenHeight).
    public static int scaleByWidth(int value) {
        // Multiplying first truncates only once; short side 720 and value 24 give 48.
        return (AppFonts.screenHeight * value) / 360;
    }

    // Scales a size given for the 640-unit long side of that design, across the long side
    // (AppFonts.screenWidth).
    public static int scaleByHeight(int value) {
        // Long side 1280 and value 64 give 128.
        return (AppFonts.screenWidth * value) / 640;
    }

    // Restarts from the splash screen when the saved process id is not the current one.
    public boolean restartIfPidChanged() {
        Log.d("BASEACTIVITY__", "onResume: GamePreferences.getPid()-------->   " + GamePreferences.getPid());
        Log.d("BASEACTIVITY__", "onResume: android.os.Process.myPid()-------->   " + Process.myPid());
        // A stored pid of 0 counts as unset. A different pid means a new process, so the task is
        // cleared and the splash screen starts fresh.
        if (GamePreferences.getPid() == 0 || GamePreferences.getPid() == Process.myPid()) return false;
        // The base onCreate and the subclass both call this: a restart already under way starts no
        // second splash.
        if (isFinishing()) return true;
        Log.d("MyPIDisChanged", "MyPIDisChanged:   ---------------    ");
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
        decorView.setOnSystemUiVisibilityChangeListener(
                flags -> {
                    // Reapplies the flags whenever the system clears fullscreen and shows the
                    // bars.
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
        AppFonts.init(this);
        // Applied before super.onCreate so the window is built with the style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getTheme().applyStyle(StyleIds.windowStyle, true);
        }
        super.onCreate(savedInstanceState);
        // Stops before touching the window of an activity being replaced.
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
        // Focus returns after dialogs or system overlays, which can leave the bars showing.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
