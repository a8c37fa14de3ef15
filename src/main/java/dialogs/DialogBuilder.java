/*
 * Inflates R.layout.dialog_builder into a non-cancelable dialog and sets its title at once.
 * setMessage, the button setters and setCloseListener then fill in and reveal views of that
 * layout, each returning the builder so calls chain, and show() ends the chain. Buttons and the
 * close view are made visible only when set; otherwise they stay as the layout leaves them.
 * message, positiveButton, setButton and negativeButton are aliases that forward to the main
 * setters.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welneto.doteenpanchplus.R;

import common.AppFonts;

/**
 * A titled message dialog with up to two buttons and an optional close button. The buttons do not
 * dismiss the dialog themselves: each listener gets the dialog and decides. Without a close
 * listener the dialog closes only through its buttons.
 */
public class DialogBuilder {

    public interface ButtonListener {
        void onClick(Dialog dialog);
    }

    /**
     * Implementations override either onClick or onButtonClick.
     */
    public interface DialogButtonListener extends ButtonListener {
        /**
         * ButtonListener has one abstract method and can be a lambda, but this interface has none,
         * so it is implemented as an anonymous class. If neither method is overridden, a tap does
         * nothing.
         */
        default void onClick(Dialog dialog) {
            onButtonClick(dialog);
        }

        default void onButtonClick(Dialog dialog) {
        }
    }

    private final Dialog dialog;

    public DialogBuilder(Activity activity, String title) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_builder);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside touches do not close it, so a listener, or code holding the dialog
        // returned by show(), must dismiss it.
        dialog.setCancelable(false);
        TextView titleView = (TextView) dialog.findViewById(R.id.dialogTitle);
        titleView.setTypeface(AppFonts.typeface);
        titleView.setText(title);
    }

    /**
     * Calling it again replaces the text; likewise each button setter replaces the previous click
     * listener, so the last one set wins.
     */
    public DialogBuilder setMessage(String message) {
        TextView messageView = (TextView) dialog.findViewById(R.id.dialogMessage);
        messageView.setTypeface(AppFonts.typeface);
        messageView.setText(message);
        return this;
    }

    public DialogBuilder message(String message) {
        return setMessage(message);
    }

    public DialogBuilder setPositiveButton(String text, int backgroundId, ButtonListener listener) {
        return bindButton(R.id.dialogPositiveButton, text, backgroundId, listener);
    }

    public DialogBuilder positiveButton(String text, int backgroundId, ButtonListener listener) {
        return setPositiveButton(text, backgroundId, listener);
    }

    /**
     * setButton is the positive button under another name, so calling both configures the same
     * button twice.
     */
    public DialogBuilder setButton(String text, int backgroundId, ButtonListener listener) {
        return setPositiveButton(text, backgroundId, listener);
    }

    public DialogBuilder setNegativeButton(String text, int backgroundId, ButtonListener listener) {
        return bindButton(R.id.dialogNegativeButton, text, backgroundId, listener);
    }

    public DialogBuilder negativeButton(String text, int backgroundId, ButtonListener listener) {
        return setNegativeButton(text, backgroundId, listener);
    }

    /**
     * Shows the close button, which calls listener.
     */
    public DialogBuilder setCloseListener(final ButtonListener listener) {
        View closeView = dialog.findViewById(R.id.dialogClose);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(dialog);
            }
        });
        return this;
    }

    /**
     * Shows the dialog and returns it, so the caller can keep it and dismiss it later.
     */
    public Dialog show() {
        dialog.show();
        return dialog;
    }

    /**
     * Looks the button up by id in the dialog's layout on each call, makes it visible and routes
     * taps to listener along with the dialog. A null listener fails only when the button is
     * tapped.
     */
    private DialogBuilder bindButton(int buttonId, String text, int backgroundId, final ButtonListener listener) {
        Button button = (Button) dialog.findViewById(buttonId);
        button.setVisibility(View.VISIBLE);
        button.setTypeface(AppFonts.typeface);
        button.setText(text);
        button.setBackgroundResource(backgroundId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(dialog);
            }
        });
        return this;
    }
}
