package com.welneto.doteenpanchplus;

import common.SoundPlayer;

import session.GameSession;

import android.animation.Animator;
import android.view.View;

import app.pages.Card;

/** Animator listener for moving a card into a player's hand. */
class CollectCardListener implements Animator.AnimatorListener {
    /**
     * Passed on unchanged to finishExchangePull.
     */
    final boolean faceUp;
    final int seat;
    final int slot;
    final int targetSeat;
    final PlayingActivityMultiPlayer player;
    final Card card;

    CollectCardListener(
            PlayingActivityMultiPlayer player,
            Card card,
            int seat,
            int targetSeat,
            int slot,
            boolean faceUp) {
        this.player = player;
        this.card = card;
        // targetSeat picks the hand that receives the card, and seat picks the face-down check and
        // the finishExchangePull call.
        this.seat = seat;
        this.targetSeat = targetSeat;
        this.slot = slot;
        this.faceUp = faceUp;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hidden once it lands; the hand list, not this view, now carries the card.
        this.card.setVisibility(View.GONE);
        PlayingActivityMultiPlayer.players.get(this.targetSeat).getCards().add(this.card);
        // After 750 ms finishExchangePull ends the pull. With no active handler the sequence
        // stops here.
        if (PlayingActivityMultiPlayer.activeHandler != null)
            PlayingActivityMultiPlayer.activeHandler.schedule(new CollectCardTask(this), 750);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.card.setVisibility(View.VISIBLE);
        SoundPlayer.from(this.player).play(SoundPlayer.CARD_SOUND);
        // The human hand is redrawn. For any other seat the card flies face down.
        if (this.seat == GameSession.humanSeat)
            this.player.animateDeal(500);
        else
            this.card.showBack();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
