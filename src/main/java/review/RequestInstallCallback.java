/*
 * Completes a review request: when the service replies, the base class unregisters the task and
 * logs, then this callback builds a ReviewData from the reply bundle and sets it as the task's
 * result.
 */
package review;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.Logger;

final class RequestInstallCallback extends ReviewTaskCallback {
    RequestInstallCallback(ReviewService reviewService, TaskCompletionSource taskSource, String str) {
        super(reviewService, new Logger("OnRequestInstallCallback"), taskSource);
    }

    @Override
    public final void onGetLaunchReviewFlowInfo(Bundle bundle) {
        super.onGetLaunchReviewFlowInfo(bundle);
        PendingIntent pendingIntent = (PendingIntent) bundle.get("confirmation_intent");
        // A missing confirmation_intent makes the ReviewData constructor throw, and the task is
        // then not completed here.
        boolean z = bundle.getBoolean("is_review_no_op");
        ReviewData reviewData = new ReviewData(pendingIntent, z);
        // trySetResult does nothing if the task has already finished.
        this.taskSource.trySetResult(reviewData);
    }
}
