/*
 * Turn-timer callback tied to one StartSeatTimerTask. When the timer completes, it checks the
 * activity through the task's handler and forces a card play for the human seat only.
 */
package com.welneto.doteenpanchplus;

import engine.TurnTimer;

import session.GameSession;

import app.pages.GameState;

/** Callback fired when a seat's timer completes; auto-plays for the local human seat. */
class TurnTimeoutCallback implements TurnTimer.Callback {
    /**
     * Holds the task to reach its seat and the activity through the handler.
     */
    final StartSeatTimerTask task;

    TurnTimeoutCallback(StartSeatTimerTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(TurnTimer timer) {
        // A blocked activity means no auto-play, even for the human seat.
        if (task.handler.player.isActionBlocked()) return;
        // humanSeat is compared when the timer completes, not when the callback is built, so a
        // seat change made while the timer runs is seen.
        if (task.seat == GameSession.humanSeat) {
            // Cleared before throwCard so the forced play starts from an undealt state.
            GameState.getInstance().isDealt = false;
            // When the human's timer runs out, the card from chooseCardForSeat is played for them.
            task.handler.player.throwCard(task.seat, task.handler.player.chooseCardForSeat(task.seat));
        }
    }
}
