// Stand-in for Google Play's in-app review API (com.google.android.play:review, not served here): no Play Store, so no review sheet.
package com.google.android.play.core.review;

/** The permission to show one review flow, as Play hands it out. */
public final class ReviewInfo {
    ReviewInfo() {
    }
}
