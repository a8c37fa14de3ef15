package com.welneto.doteenpanchplus;

/** Delayed follow-up that calls finishExchangePull after a card is collected. */
class CollectCardTask implements Runnable {
    final CollectCardListener listener;

    CollectCardTask(CollectCardListener message) {
        this.listener = message;
    }

    @Override
    public void run() {
        // finishExchangePull gets the seat, slot and face flag taken when the animation was built.
        CollectCardListener message = this.listener;
        message.player.finishExchangePull(message.seat, message.slot, message.faceUp);
    }
}
