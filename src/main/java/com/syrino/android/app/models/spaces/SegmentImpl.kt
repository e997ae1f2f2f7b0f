package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.json.space.SegmentData
import timber.log.Timber

/** The app's [Segment]: holds the last [SegmentData] the server sent for it. */
class SegmentImpl(data: SegmentData) : Segment {
    var data: SegmentData = data
        private set

    override val avatarURL: String
        get() = data.avatarURL

    companion object {
        /** Takes the fetched [data] into [segment], then runs [onComplete]. */
        @JvmStatic
        fun onSegmentFetched(segment: SegmentImpl, onComplete: MNAction, data: SegmentData) {
            Timber.d("Segment refreshed: ${data.title} (${data.id})")
            segment.data = data
            MNCallback.safeInvoke(onComplete)
        }
    }
}
