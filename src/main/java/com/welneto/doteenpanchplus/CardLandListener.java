/*
 * Plays the card sound and starts activity.animateTrick(500) as the card's move begins. When the
 * move ends, it hides the card and appends it to the CardColumn held at
 * PlayingActivity.players[seat]. It then sets one GameSettings flag pair, chosen by bottomHand,
 * and 700 ms later hands bottomHand and columnIndex to drawCardToColumn through CardLandRunnable.
 */
package com.welneto.doteenpanchplus;

import common.SoundPlayer;

import android.animation.Animator;

import cards.Card;
import cards.CardColumn;
import cards.GameSettings;

/**
 * Animator listener for a card moving to a player: plays the card sound,
 * hides the card and adds it to that player's cards, then schedules the next step.
 */
class CardLandListener implements Animator.AnimatorListener {
    final PlayingActivity activity;
    final Card card;
    final int seat;
    final boolean bottomHand;
    final int columnIndex;

    CardLandListener(PlayingActivity activity, Card card, int seat,
                     boolean bottomHand, int columnIndex) {
        this.activity = activity;
        this.card = card;
        this.seat = seat;
        this.bottomHand = bottomHand;
        this.columnIndex = columnIndex;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        SoundPlayer.getInstance(activity).play(SoundPlayer.cardSound);
        activity.animateTrick(500);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Visibility 8 is View.GONE, so the moved card takes no layout space once it joins the
        // column.
        card.setVisibility(8);
        ((CardColumn) PlayingActivity.players.get(seat)).getCards().add(card);
        // bottomHand selects the pullTwice/secondPullDone pair; otherwise drawStarted/drawDone is
        // set instead.
        if (bottomHand) {
            GameSettings.getInstance().pullTwice = true;
            GameSettings.getInstance().secondPullDone = false;
        } else {
            GameSettings.getInstance().drawStarted = true;
            GameSettings.getInstance().drawDone = false;
        }
        // Without a delayedRunner no next draw is scheduled, so the chain of draws stops at this
        // card.
        if (activity.delayedRunner != null) {
            activity.delayedRunner.postDelayed(new CardLandRunnable(this), 700L);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
