/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the SDK itself: only the
 * members this app calls. There is no ad server here: every ad loads at once, shows nothing and
 * closes at once; a rewarded ad reports its reward before it closes.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
