/*
 * All three methods are empty defaults, so a subclass overrides only the results it needs.
 */
package callbacks;

/**
 * Result callback of the preference and ad services. Subclasses override what they need.
 */
public class BooleanCallback {

    public void onResult(boolean result) {
    }

    public void onComplete() {
    }

    public void onRewardEarned() {
    }
}
