/*
 * Used as a launcher, not a check: it has no assertions. It runs SplashActivity, waits out its
 * two-second delay, builds the Dashboard it opened, and prints each screen. print walks the
 * visible view tree depth first. It writes every view that has text, and every leaf that has an
 * app resource id, by its entry name.
 */
package com.welneto.doteenpanchplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs SplashActivity in Robolectric, waits for the screen it
 * opens, starts that screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // Two seconds matches the splash delay, so the next intent is there when it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity opens " + next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        // idle() runs only the tasks already due and does not move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
        print(screen);
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), activity);
    }

    private static void print(View view, Activity activity) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden subtrees
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getId() != View.NO_ID && !(view instanceof ViewGroup) && view.getId() > 0x7f000000) {
            System.out.println(view.getClass().getSimpleName() + " #" + activity.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), activity);
        }
    }
}
