/*
 * Sends the video's playhead and watched percentage to the server when playback pauses or ends,
 * and at regular playhead intervals. Statuses with an unknown duration are skipped, as are new,
 * awaiting-URI and failed states.
 */
package com.syrino.android.features.media.video.observers

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class ProgressObserver(source: VideoSource) : VideoObserver(source)
{
    /**
     * Read once at construction; a value of zero or below turns off interval reports, leaving only
     * the pause and end reports.
     */
    private val updateFrequency: Int = AppConfig.getVideoProgressFrequency()

    override fun update(handler: SubscriptionHandler, status: VideoStatus)
    {
        //Ignore statuses that are new (0), awaiting a streaming URI (100) or failed (900).
        if(status.isDurationKnown && !status.state.isEqualAny(0, 100, 900))
        {
            //Report on pause (12) and end (20), otherwise every updateFrequency seconds of playhead.
            if(status.state.isEqualAny(12, 20) || (updateFrequency > 0 && status.playhead % updateFrequency == 0))
            {
                val watched: Int = status.percentWatched
                Timber.d("Updating Video Progress to Server ($watched Watched)")
                // Both callbacks are empty, so the result of the request is ignored and nothing is
                // retried.
                NetworkPresenter.recordVideoProgress(
                    null,
                    source.postId,
                    source.getVideoTrackingId(),
                    status.playhead,
                    watched,
                    {},
                    {}
                )
            }
        }
    }
}
