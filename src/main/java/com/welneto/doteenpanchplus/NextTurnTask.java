package com.welneto.doteenpanchplus;

import app.pages.GameState;

/** Sends the hand winner once three cards are down, otherwise passes the turn to the next seat. */
class NextTurnTask implements Runnable {
    final CardMoveListener listener;

    NextTurnTask(CardMoveListener message) {
        this.listener = message;
    }

    @Override
    public void run() {
        if (listener.player.cardViews.size() == 3) {
            // The trick is decided by the sendHandWinner side; no further turn is sent from here.
            listener.player.sendHandWinner();
        } else {
            listener.player.sendUserTurn(GameState.nextSeat(listener.seat), 0);
        }
    }
}
