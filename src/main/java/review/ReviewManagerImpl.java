/*
 * Implements ReviewManager by passing requests to ReviewService and by launching the review dialog
 * through the Play Core wrapper activity, with a result receiver that completes the returned task.
 */
package review;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

public final class ReviewManagerImpl implements ReviewManager {

    private final ReviewService reviewService;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ReviewManagerImpl(ReviewService reviewService) {
        this.reviewService = reviewService;
    }

    @Override
    public final Task launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // A no-op info starts nothing and returns a task already finished with null.
        if (reviewInfo.isNoOp()) {
            return Tasks.forResult(null);
        }
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        intent.putExtra("confirmation_intent", reviewInfo.pendingIntent());
        // Passes the caller's current system UI visibility flags on to the dialog activity.
        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        TaskCompletionSource taskSource = new TaskCompletionSource();
        Handler handler = this.handler;
        // The receiver runs on the main-looper handler and completes taskSource; until then the
        // returned task stays pending.
        intent.putExtra("result_receiver", new ReviewResultReceiver(this, handler, taskSource));
        activity.startActivity(intent);
        return taskSource.getTask();
    }

    @Override
    public final Task requestReviewFlow() {
        return this.reviewService.requestReviewFlow();
    }
}
