/*
 * Base class of five hooks for animated steps; only onComplete and onAction forward to other
 * hooks.
 */
package common;

/**
 * Callback of an animated step. Subclasses override the methods they need; the rest do nothing.
 * A caller that reports the end through onComplete also reaches a subclass that overrides onEnd,
 * and onAction runs onComplete.
 */
public class ActionCallback {

    public void onStart() {
    }

    public void onEnd() {
    }

    /**
     * Overriding onComplete without calling super skips onEnd, for onAction callers too.
     */
    public void onComplete() {
        onEnd();
    }

    public void onCancel() {
    }

    public void onAction() {
        onComplete();
    }
}
