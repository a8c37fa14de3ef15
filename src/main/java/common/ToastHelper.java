/*
 * Posts a short toast onto the main looper so that any thread can report a message.
 */
package common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {

    /**
     * Shows a short toast on the main thread, so network threads may call it.
     */
    public static void show(final Context context, final String message) {
        // Each call makes a new Handler, and the toast appears after the current main-thread work,
        // even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
