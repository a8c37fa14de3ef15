package com.welneto.doteenpanchplus;

/** Delayed follow-up that calls placeTrickCard after a card is collected. */
class CollectCardTask implements Runnable {
    final CollectCardListener listener;

    CollectCardTask(CollectCardListener message) {
        this.listener = message;
    }

    @Override
    public void run() {
        // placeTrickCard receives the seat, slot and face flag taken when the animation was built.
        CollectCardListener message = this.listener;
        message.player.placeTrickCard(message.seat, message.slot, message.faceUp);
    }
}
