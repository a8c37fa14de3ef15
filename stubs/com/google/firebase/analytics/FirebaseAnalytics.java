/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), not the library itself: only
 * the members this app calls. Nothing is collected or sent.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Ignores the flag, which the library keeps across app launches.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }
}
