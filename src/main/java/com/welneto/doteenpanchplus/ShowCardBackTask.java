/*
 * Runnable holding a FlipCardListener whose card it turns face-down when run; the delay is set by
 * whoever posts it.
 */
package com.welneto.doteenpanchplus;

/** Midway through the flip animation, calls showBack on the card. */
class ShowCardBackTask implements Runnable {
    final FlipCardListener listener;

    ShowCardBackTask(FlipCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Swaps the face shown at start for the back, 400 ms into the flip.
        this.listener.card.showBack();
    }
}
