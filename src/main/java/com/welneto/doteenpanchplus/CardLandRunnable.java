package com.welneto.doteenpanchplus;

/**
 * Continues play once the delay after a landed card has passed.
 */
class CardLandRunnable implements Runnable {
    final CardLandListener listener;

    CardLandRunnable(CardLandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CardLandListener listener = this.listener;
        // Runs 700 ms after landing and passes back the landed card's hand flag and column.
        listener.activity.drawCardToColumn(listener.bottomHand, listener.columnIndex);
    }
}
