// Stand-in for Google Play's in-app review API (com.google.android.play:review, not served here): no Play Store, so no review sheet.
package com.google.android.play.core.review;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Asks Play for a review flow and launches it; here the flow is granted and ends at once, as when Play chooses not to show it. */
public final class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    /** Launches the flow over {@code activity}; Play never says whether a review was left. */
    public void launchReviewFlow(Object activity, ReviewInfo info) {
        if (info == null) throw new IllegalArgumentException("reviewInfo");
    }
}
