package com.welneto.doteenpanchplus;

import common.SoundPlayer;

import android.animation.Animator;
import android.view.View;

import app.pages.Card;

/** Animator listener for inserting a card into a player's in-memory hand list. */
class InsertCardListener implements Animator.AnimatorListener {
    /**
     * Used only by the follow-up dealCard call; the moving card always shows its back.
     */
    final boolean faceUp;
    final int seat;
    /**
     * Must be between 0 and the hand size when the animation ends, as List.add requires.
     */
    final int insertIndex;
    /**
     * A one-element array read one second after the card lands, not when the listener is built.
     */
    final int[] slot;
    final PlayingActivityMultiPlayer player;
    final Card card;

    InsertCardListener(
            PlayingActivityMultiPlayer player,
            Card card,
            int seat,
            int insertIndex,
            int[] slot,
            boolean faceUp) {
        this.player = player;
        this.card = card;
        this.seat = seat;
        this.insertIndex = insertIndex;
        this.slot = slot;
        this.faceUp = faceUp;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.card.setVisibility(View.GONE);
        // The card joins the hand at a fixed position instead of the end, so existing card order
        // is preserved.
        PlayingActivityMultiPlayer.players.get(this.seat).getCards().add(this.insertIndex, this.card);
        // After one second the next card is dealt; with no active handler, dealing stops.
        if (PlayingActivityMultiPlayer.activeHandler != null)
            PlayingActivityMultiPlayer.activeHandler.schedule(new InsertCardTask(this), 1000);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        SoundPlayer.from(this.player).play(SoundPlayer.CARD_SOUND);
        this.card.setVisibility(View.VISIBLE);
        this.card.showBack();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
