package com.welneto.doteenpanchplus;

/**
 * Counts down the remaining tokens of a {@link TokenSlideOutListener} and starts the next one.
 */
class SlideOutNextRunnable implements Runnable {
    final TokenSlideOutListener listener;

    SlideOutNextRunnable(TokenSlideOutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Decremented before restarting, so onAnimationEnd sees the count left and stops once it
        // falls below 1.
        listener.remaining[0] = listener.remaining[0] - 1;
        listener.animator.start();
    }
}
