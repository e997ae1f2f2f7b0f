/*
 * Marks a course lesson as completed on the server once the watched percentage of a playing video
 * reaches the source's threshold, but only when the source has its completion trigger on and the
 * status is not already complete.
 */
package com.syrino.android.features.media.video.observers

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class CourseObserver(source: VideoSource) : VideoObserver(source)
{
    override fun update(handler: SubscriptionHandler, status: VideoStatus)
    {
        //Ignore statuses that are new (0), awaiting a streaming URI (100) or failed (900).
        if(status.isDurationKnown && !status.state.isEqualAny(0, 100, 900))
        {
            // Example: with a threshold of 90, a percentWatched of 92 sends the request. Only a
            // successful reply sets status.isComplete, which stops later updates from sending it
            // again; a failure leaves it unset.
            if(source.completionTrigger && !status.isComplete && status.percentWatched >= source.completionTriggerThreshold)
            {
                Timber.d("Marking Course ${source.courseId} Lesson ${source.postId} as Complete.")
                SolmeBex.get(source.courseId)
                    .courseFeature
                    .markProgress(null, source.postId, "completed", { status.isComplete = true }, {})
            }
        }
    }
}
