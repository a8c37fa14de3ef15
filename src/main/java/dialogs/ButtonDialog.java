/*
 * Lays out a white column with a title and one full-width button per stake, wraps it in a scroll
 * view so a long stake list still fits, and shows the dialog from its constructor. Each button's
 * listener captures its own value and passes it together with the dialog, so the callback can
 * dismiss it.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.resources.DrawableIds;
import common.AppFonts;

/**
 * Stake picker for a new game: one button per boot value in AppFonts.bootValues. It shows itself
 * when built; a tap reports the chosen value and leaves the dialog open for the callback to
 * dismiss. Back or a touch outside closes it without a choice.
 */
public class ButtonDialog extends Dialog {

    public interface ButtonDialogCallback {
        void onButtonClick(ButtonDialog dialog, long value);
    }

    public ButtonDialog(Activity activity, final ButtonDialogCallback callback) {
        super(activity);
        // No title bar; the title is drawn as the first row of the layout instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(32, 32, 32, 32);

        TextView title = new TextView(activity);
        title.setText("SELECT BOOT AMOUNT");
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        title.setTypeface(AppFonts.typeface);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        // Buttons follow the order of AppFonts.bootValues, and an empty array leaves only the
        // title.
        for (final long value : AppFonts.bootValues) {
            Button button = new Button(activity);
            button.setText(AppFonts.formatCoins(value));
            button.setTextColor(Color.WHITE);
            button.setTypeface(AppFonts.typeface);
            button.setBackgroundResource(DrawableIds.buttonBackground);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog stays open here, so a second tap before the callback dismisses it
                    // reports a value again.
                    callback.onButtonClick(ButtonDialog.this, value);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 16;
            layout.addView(button, params);
        }

        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);
        setContentView(scrollView);
        // Showing it here means callers only construct the dialog and need no separate show()
        // call.
        show();
    }
}
