package com.welneto.doteenpanchplus;

/** Delayed follow-up that calls dealCard after a card insertion animation. */
class InsertCardTask implements Runnable {
    final InsertCardListener listener;

    InsertCardTask(InsertCardListener message) {
        this.listener = message;
    }

    @Override
    public void run() {
        // slot is an array read only when this runs, so a change to slot[0] during the one-second
        // wait is honoured.
        InsertCardListener message = this.listener;
        message.player.dealCard(message.seat, message.slot[0], message.faceUp);
    }
}
