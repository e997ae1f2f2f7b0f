package com.syrino.android.features.media.video.observers

import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Follows the playback of one [source]: a player hands it every status change. */
abstract class VideoObserver(val source: VideoSource) {
    abstract fun update(handler: SubscriptionHandler, status: VideoStatus)
}
