package com.welneto.doteenpanchplus;

import common.SoundPlayer;

import session.GameSession;

import android.animation.Animator;
import android.view.View;

import app.pages.Card;

/**
 * Listener for the animation of one played card moving from a hand to the table. It records the
 * card as the seat's played card and drops it from that seat's hand when the move ends.
 */
class CardMoveListener implements Animator.AnimatorListener {

    /**
     * A one-element array so the clamp in onAnimationEnd writes back to the array the caller
     * passed in.
     */
    final int[] index;
    final int seat;
    final PlayingActivityMultiPlayer player;
    final Card card;

    CardMoveListener(PlayingActivityMultiPlayer player, Card card, int seat,int[] index) {
        this.player=player;
        this.card = card;
        this.seat=seat;
        this.index=index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        player.refreshSeats();
        SoundPlayer.from(player).play(SoundPlayer.CARD_SOUND);
        card.setVisibility(View.VISIBLE);
        card.setAlpha(1f);
        card.clearColorFilter();
        // Removing the touch listener stops the card in flight from being dragged or played again.
        card.setOnTouchListener(null);
        // Brought to the front so it draws above the cards it passes over.
        card.bringToFront();


    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Recorded before the hand shrinks, so NextTurnTask counts this card among the cards on
        // the table.
        player.cardViews.put(seat, card);

        // Clamp the index to the current hand size before removing.
        while (index[0] > PlayingActivityMultiPlayer.players.get(seat).getCards().size()-1)
            index[0]--;

        PlayingActivityMultiPlayer.players.get(seat).getCards().remove(index[0]);

        if (PlayingActivityMultiPlayer.activeHandler != null) {
            // After 100 ms the human hand is redrawn, once the card has left the list.
            PlayingActivityMultiPlayer.activeHandler.schedule(new RedrawHandTask(this), 100);
        }
        // Turns are passed here only on the host, one second after the card lands.
        if (GameSession.getInstance().isServer) {
            if (PlayingActivityMultiPlayer.activeHandler != null) {
                    PlayingActivityMultiPlayer.activeHandler.schedule(new NextTurnTask(this), 1000);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


}
