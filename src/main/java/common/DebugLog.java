/*
 * Thin wrappers over Log.d, at debug level, using either the caller's tag or the fixed "DebugLog"
 * tag.
 */
package common;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
