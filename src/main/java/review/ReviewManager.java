/*
 * Review API: requestReviewFlow gives a task for the review info, which launchReviewFlow then
 * takes to show the flow.
 */
package review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {

    public Task launchReviewFlow(Activity activity, ReviewInfo reviewInfo);

    public Task requestReviewFlow();
}
