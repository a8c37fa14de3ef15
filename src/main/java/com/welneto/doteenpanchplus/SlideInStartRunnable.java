package com.welneto.doteenpanchplus;

/**
 * Starts the animator of a {@link TokenSlideInListener} again.
 */
class SlideInStartRunnable implements Runnable {
    final TokenSlideInListener listener;

    SlideInStartRunnable(TokenSlideInListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Leaves remaining as is; only SlideInNextRunnable changes it.
        listener.animator.start();
    }
}
