package com.welneto.doteenpanchplus;

import session.GameSession;

import android.animation.Animator;
import android.view.View;

import app.pages.Card;

/** Animator listener for flipping a card and inserting it into a player's hand list. */
class FlipCardListener implements Animator.AnimatorListener {
    /**
     * Seat whose hand receives the flipped card.
     */
    final int seat;
    /**
     * Seat handed to handleExchangeForSeat once the flip finishes.
     */
    final int exchangeSeat;
    final PlayingActivityMultiPlayer player;
    final Card card;

    FlipCardListener(PlayingActivityMultiPlayer player, Card card, int seat, int exchangeSeat) {
        this.player = player;
        this.card = card;
        this.seat = seat;
        this.exchangeSeat = exchangeSeat;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // The Y rotation from the flip is reset so the card sits flat when it is reused in the
        // hand.
        this.card.setRotationY(0);
        // Position comes from insertIndexFor on the hand as it is before the add.
        int insertIndex = this.player.insertIndexFor(PlayingActivityMultiPlayer.players.get(this.seat).getCards(), this.card);
        PlayingActivityMultiPlayer.players.get(this.seat).getCards().add(insertIndex, this.card);
        // Only the human hand is shown and redrawn; other seats' cards are hidden.
        if (GameSession.humanSeat == this.seat) {
            this.card.setVisibility(View.VISIBLE);
            this.player.animateDeal(500);
        } else
            this.card.setVisibility(View.GONE);

        // After 300 ms the exchange goes on. With no active handler the flip ends the chain.
        if (PlayingActivityMultiPlayer.activeHandler != null)
            PlayingActivityMultiPlayer.activeHandler.schedule(new FinishFlipTask(this), 300);

    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.card.setVisibility(View.VISIBLE);
        this.card.clearColorFilter();
        // The face shows first; ShowCardBackTask turns it to the back 400 ms later.
        this.card.showFace();
        if (PlayingActivityMultiPlayer.activeHandler != null)
            PlayingActivityMultiPlayer.activeHandler.schedule(new ShowCardBackTask(this), 400);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
