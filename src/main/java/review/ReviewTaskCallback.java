/*
 * Base for review service callbacks: holds the task to complete, the service and a logger, and on
 * a reply first detaches the task from the service connector. Subclasses call super before setting
 * the result.
 */
package review;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.Logger;
import core.ServiceCallback;
import core.ServiceConnector;

abstract class ReviewTaskCallback extends ServiceCallback {
    final TaskCompletionSource taskSource;
    final ReviewService service;
    final Logger listener;

    ReviewTaskCallback(ReviewService reviewService, Logger listener, TaskCompletionSource taskSource) {
        this.service = reviewService;
        this.listener = listener;
        this.taskSource = taskSource;
    }

    @Override
    public void onGetLaunchReviewFlowInfo(Bundle bundle) {
        ServiceConnector connector = this.service.connector;
        // The connector may be null, and then there is nothing to unregister.
        if (connector != null) {
            connector.unregisterTask(this.taskSource);
        }
        this.listener.log("onGetLaunchReviewFlowInfo");
    }
}
