/*
 * Listens for the failure of a review flow task. On failure it only resets the shared
 * AppFonts.isReviewFlowRunning flag, and the stored dialog stays untouched.
 */
package app.resources;

import com.google.android.gms.tasks.OnFailureListener;

import common.AppFonts;

class ReviewFlowFailureListener implements OnFailureListener {
    final RoundResultsDialog dialog;

    ReviewFlowFailureListener(RoundResultsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Exception e) {
        // This clears the shared flag so that a later flow can start after this one fails.
        AppFonts.isReviewFlowRunning = false;
    }
}
