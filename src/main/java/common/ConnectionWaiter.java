/*
 * Builds a borderless dialog with a spinner and a "Please wait..." line once per screen, then
 * shows and hides it on request. show() and hide() can each be called repeatedly, because both
 * check the dialog's state first. show() also does nothing once the activity is finishing.
 */
package common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "please wait" indicator shown while a network game connects or starts.
 */
public class ConnectionWaiter {

    private final Activity activity;
    private final Dialog dialog;

    public ConnectionWaiter(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches cannot close it, so it closes only through hide().
        dialog.setCancelable(false);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("Please wait...");
        text.setTextColor(Color.WHITE);
        text.setTypeface(AppFonts.typeface);
        layout.addView(text);
        dialog.setContentView(layout);
        // The transparent window background leaves only the spinner and the text visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
