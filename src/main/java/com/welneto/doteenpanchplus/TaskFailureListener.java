/*
 * Clears the shared review-running flag when the review flow fails, so a later screen can launch a
 * review again.
 */
package com.welneto.doteenpanchplus;

import common.AppFonts;

import com.google.android.gms.tasks.OnFailureListener;

class TaskFailureListener implements OnFailureListener {
    final ScoreBoardMultiPlayer scoreBoard;

    TaskFailureListener(ScoreBoardMultiPlayer scoreBoardActivity) {
        scoreBoard = scoreBoardActivity;
    }

    @Override
    public void onFailure(Exception exception) {

        AppFonts.isReviewFlowRunning = false;
    }
}
