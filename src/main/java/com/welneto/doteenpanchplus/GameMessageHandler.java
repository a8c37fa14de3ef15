package com.welneto.doteenpanchplus;

import handlers.DelayedHandler;

import session.GameSession;

import android.app.Activity;
import android.os.Message;

import app.pages.GameState;
import app.pages.UserState;

import network.GameEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** Handles incoming game-engine messages for turns, seats, and trump selection. */
class GameMessageHandler extends DelayedHandler {
    final PlayingActivityMultiPlayer player;

    GameMessageHandler(PlayingActivityMultiPlayer player, Activity activity, String id) {
        super(activity, id);
        this.player = player;
    }

    @Override
    public void handleMessage(Message message) {
        // Message 1 starts a turn for the seat in the "si" field of the JSON payload.
        if (message.what == 1) {
            try {
                // A blocked activity drops the turn message completely, so the state and timers
                // stay as they were.
                if (this.player.isActionBlocked()) return;
                // Parsed before any change to the game, so a malformed payload is logged and
                // leaves everything untouched.
                int seat = new JSONObject(message.obj.toString()).getInt("si");
                this.player.refreshSeats();
                // Every seat's timer is started 100 ms after the seats refresh, whoever's turn it
                // is.
                if (PlayingActivityMultiPlayer.activeHandler != null)
                    PlayingActivityMultiPlayer.activeHandler.schedule(new StartSeatTimerTask(this, seat), 100);

                GameState.getInstance().state = UserState.UserTurnStarted;
                if (seat == GameSession.humanSeat) {
                    this.player.showTurnNotification();
                    // An empty hand means the human has nothing to play, so they are not marked
                    // ready.
                    if (PlayingActivityMultiPlayer.players.get(GameSession.humanSeat).getCards().size() > 0)
                        this.player.markPlayerReady();
                } else if (GameSession.getInstance().isServer
                        && PlayingActivityMultiPlayer.players.get(seat).getCards().size() > 0
                        && PlayingActivityMultiPlayer.players.get(seat).isRobot()) {
                    if (PlayingActivityMultiPlayer.activeHandler != null)
                        PlayingActivityMultiPlayer.activeHandler.schedule(new PlayTurnTask(this, seat), 1000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (message.what == 6) {
            try {
                int seat = new JSONObject(message.obj.toString()).getInt("si");
                JSONObject params = new JSONObject();
                params.put("turnServerSeat", seat);
                GameSession.getInstance().sendEvent(GameEvent.SELECT_TRUMP, params);
                this.player.startTrumpSelection(seat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (message.what == 2) {
            this.player.sendCardExchangeTurn(GameSession.humanSeat);
        }
    }
}
