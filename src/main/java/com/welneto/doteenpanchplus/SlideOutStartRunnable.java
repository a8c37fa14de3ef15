package com.welneto.doteenpanchplus;

/**
 * Starts the animator of a {@link TokenSlideOutListener} again.
 */
class SlideOutStartRunnable implements Runnable {
    final TokenSlideOutListener listener;

    SlideOutStartRunnable(TokenSlideOutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Leaves remaining untouched; only SlideOutNextRunnable counts down.
        listener.animator.start();
    }
}
