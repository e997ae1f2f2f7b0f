package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.live.data.LiveSpaceData

/** A live space built from the data the REST API sent for it. */
class LiveSpaceImpl(data: LiveSpaceData) : LiveSpace(data.id, data.isRecording, data.isTransmitting) {
    /** What the server last sent for this live space. */
    var data: LiveSpaceData = data
        private set

    companion object {
        /** Takes the fetched [data] into [liveSpace], then runs [onComplete]. */
        @JvmStatic
        fun onLiveSpaceFetched(liveSpace: LiveSpaceImpl, onComplete: MNAction, data: LiveSpaceData) {
            liveSpace.data = data
            MNCallback.safeInvoke(onComplete)
        }
    }
}
