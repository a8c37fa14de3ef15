package com.welneto.doteenpanchplus;

/** Finishes flip animation chain by triggering exchange logic for the active seat. */
class FinishFlipTask implements Runnable {
    final FlipCardListener listener;

    FinishFlipTask(FlipCardListener message) {
        this.listener = message;
    }

    @Override
    public void run() {
        // exchangeSeat, not the seat that got the card, drives the exchange logic.
        this.listener.player.handleExchangeForSeat(this.listener.exchangeSeat);
    }
}
