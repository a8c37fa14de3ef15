/*
 * Runs one leg of a chained token animation: on start the token is placed at startPosition and
 * shown, and on end it is hidden. With delayStart set, each end only reruns the same AnimatorSet
 * after 300 ms and no score changes. Otherwise each end moves one point from scores[2] to
 * scores[1] and adds one to scoreT. It then either reruns after 500 ms through
 * SlideInNextRunnable, which decrements remaining[0], or, once remaining[0] is below 1, calls
 * beginRound(seat, false) or advanceDealer depending on pullFromBoth.
 */
package com.welneto.doteenpanchplus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;

import cards.GameSettings;

/**
 * Counterpart of TokenSlideOutListener: moves tokens one at a time from
 * scores[2] to scores[1]; after the last one it begins the round or advances the dealer.
 */
class TokenSlideInListener implements Animator.AnimatorListener {
    final PlayingActivity activity;
    final ImageView token;
    final int[] startPosition;
    final boolean delayStart;
    final AnimatorSet animator;
    /**
     * One-element array, so the runnable can decrement the count this listener reads; with
     * remaining[0] = 2 the set plays three times and moves three points.
     */
    final int[] remaining;
    final int seat;

    TokenSlideInListener(PlayingActivity activity, ImageView token,
                         int[] startPosition, boolean delayStart,
                         AnimatorSet animator, int[] remaining, int seat) {
        this.activity = activity;
        this.token = token;
        this.startPosition = startPosition;
        this.delayStart = delayStart;
        this.animator = animator;
        this.remaining = remaining;
        this.seat = seat;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The position is reset on each start, so every rerun of the same set begins from
        // startPosition.
        token.setX(startPosition[0]);
        token.setY(startPosition[1]);
        token.setVisibility(View.VISIBLE);
        token.bringToFront();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        token.setVisibility(View.GONE);
        if (delayStart) {
            // Without a delayedRunner the rerun is never posted and the chain stops here.
            if (activity.delayedRunner != null) {
                activity.delayedRunner.postDelayed(new SlideInStartRunnable(this), 300L);
            }
            return;
        }
        activity.scores[1] = activity.scores[1] + 1;
        activity.scores[2] = activity.scores[2] - 1;
        GameSettings.getInstance().scoreT = GameSettings.getInstance().scoreT + 1;
        if (remaining[0] < 1) {
            if (GameSettings.getInstance().pullFromBoth) {
                activity.beginRound(seat, false);
            } else {
                activity.advanceDealer();
            }
            return;
        }
        if (activity.delayedRunner != null) {
            activity.delayedRunner.postDelayed(new SlideInNextRunnable(this), 500L);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
