/*
 * Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk), not the SDK itself:
 * only the members this app calls. It serves no ads, so there is nothing to pause or resume.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

public abstract class IronSource {

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
