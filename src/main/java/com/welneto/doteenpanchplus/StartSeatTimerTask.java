/*
 * Runnable that starts one seat's turn timer, but only while the shared GameState still shows that
 * seat's turn as started. It hides the turn-status view, looks up the seat's UserDataModel and
 * gives startTimer a TurnTimeoutCallback built from this task, so the callback later reaches the
 * same seat and handler.
 */
package com.welneto.doteenpanchplus;

import android.view.View;

import app.pages.GameState;
import app.pages.UserDataModel;
import app.pages.UserState;

import app.resources.ViewIds;

import engine.TurnTimer;

/** Delayed action to start seat timer and attach auto-play callback for human seat. */
class StartSeatTimerTask implements Runnable {
    /**
     * Seat whose timer is started.
     */
    final int seat;
    final GameMessageHandler handler;

    StartSeatTimerTask(GameMessageHandler handler, int seat) {
        this.handler = handler;
        this.seat = seat;
    }

    @Override
    public void run() {
        // A card played within the 100 ms has ended the turn: no timer is left running for it.
        GameState state = GameState.getInstance();
        if (state.state != UserState.UserTurnStarted || state.turnIndex != seat) return;
        // The turn-status label is hidden as the timer starts.
        this.handler.player.findViewById(ViewIds.turnStatus).setVisibility(View.INVISIBLE);
        // The players list is indexed by seat number, so seat must be a valid index into it.
        UserDataModel player = PlayingActivityMultiPlayer.players.get(seat);
        // The callback plays a card only for the human seat; for other seats the timer just runs
        // out.
        TurnTimer.Callback callback = new TurnTimeoutCallback(this);
        // Uses the shared handler, which may be null; startTimer receives it as is.
        player.startTimer(PlayingActivityMultiPlayer.activeHandler, callback);
    }
}
