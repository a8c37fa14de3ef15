/*
 * Base class with an empty method; a subclass overrides it to act when AdController's SDK start
 * completes.
 */
package services;

/**
 * Told once the ad SDK has started.
 */
public class AdInitListener {

    public void onInitSuccess() {
    }
}
