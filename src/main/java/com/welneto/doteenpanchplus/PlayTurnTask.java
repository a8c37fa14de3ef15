package com.welneto.doteenpanchplus;

/** Delayed card play for a robot seat. */
class PlayTurnTask implements Runnable {
    final int seat;
    final GameMessageHandler handler;

    PlayTurnTask(GameMessageHandler message, int seat) {
        this.handler = message;
        this.seat = seat;
    }

    @Override
    public void run() {
        // A one-second delay is set by GameMessageHandler before this runs, so the robot's play
        // shows as a separate move.
        PlayingActivityMultiPlayer player = this.handler.player;
        player.throwCard(seat, player.chooseCardForSeat(seat));
    }
}
