package com.welneto.doteenpanchplus;

import engine.TurnTimer;

import session.GameSession;

import app.pages.GameState;

/** Callback fired when a seat's timer completes; auto-plays for the local human seat. */
class SeatCardCallback implements TurnTimer.Callback {
    /**
     * Holds the task to reach its seat and the activity through the handler.
     */
    final ShowSeatCardTask task;

    SeatCardCallback(ShowSeatCardTask message) {
        this.task = message;
    }

    @Override
    public void onComplete(TurnTimer timer) {
        // A blocked activity means no auto-play, even for the human seat.
        if (task.handler.player.isActionBlocked()) return;
        if (task.seat == GameSession.humanSeat) {
            // Cleared before throwCard so the forced play starts from an undealt state.
            GameState.getInstance().isDealt = false;
            ShowSeatCardTask message = this.task;
            // When the human's timer runs out, the card from chooseCardForSeat is played for them.
            message.handler.player.throwCard(message.seat, message.handler.player.chooseCardForSeat(message.seat));
        }
    }
}
