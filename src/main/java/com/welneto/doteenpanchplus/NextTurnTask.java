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
        CardMoveListener message = this.listener;
        if (message.player.cardViews.size() == 3) {
            // The trick is decided by the sendHandWinner side; no further turn is sent from here.
            message.player.sendHandWinner();
        } else {
            CardMoveListener message2 = this.listener;
            message2.player.sendUserTurn(GameState.nextSeat(message2.seat), 0);
        }
    }
}
