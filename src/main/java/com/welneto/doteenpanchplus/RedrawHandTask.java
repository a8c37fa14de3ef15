/*
 * Runnable built around a CardMoveListener; when run it reads that listener's seat and player once
 * and animates a new deal only if the seat is the human one.
 */
package com.welneto.doteenpanchplus;

import session.GameSession;

/** Delayed task that calls animateDeal when the played card came from the human seat. */
class RedrawHandTask implements Runnable {
    /**
     * Kept so run() reads the seat and activity of the card that has just landed.
     */
    final CardMoveListener listener;

    RedrawHandTask(CardMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The listener is copied into a local, so seat and player both come from the same object.
        CardMoveListener message = this.listener;
        // Only the human seat's hand is redrawn; other seats' cards are never laid out on screen.
        if (message.seat == GameSession.humanSeat) {
            message.player.animateDeal(500);
        }
    }
}
