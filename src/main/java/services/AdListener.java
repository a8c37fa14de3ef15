/*
 * No-op base, so AdController can pass a plain new AdListener() for reloads that no caller waits
 * on.
 */
package services;

/**
 * Told whether an ad load ended with an ad ready to show.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed() {
    }
}
