package com.welneto.doteenpanchplus;

/**
 * Counts down the remaining tokens of a {@link TokenSlideInListener} and starts the next one.
 */
class SlideInNextRunnable implements Runnable {
    final TokenSlideInListener listener;

    SlideInNextRunnable(TokenSlideInListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Decremented before the restart, so onAnimationEnd stops the chain once the count falls
        // below 1.
        listener.remaining[0] = listener.remaining[0] - 1;
        listener.animator.start();
    }
}
