// Stand-in for Google Play's in-app review API (com.google.android.play:review, not served here): no Play Store, so no review sheet.
package com.google.android.play.core.review;

/** Makes the review manager for an app context. */
public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Object context) {
        return new ReviewManager();
    }
}
