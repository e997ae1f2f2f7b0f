package com.syrino.android.features.live.models

import androidx.databinding.BaseObservable
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.extensions.frontOrAny

/** The live screen's camera state: the camera in use, picked front-first from [liveBroadcast]'s cameras. */
class LiveBroadcastViewModel(private val liveBroadcast: LiveBroadcast) : BaseObservable() {
    var selectedCamera: MediaDevice? = null
        private set

    /** Picks the camera to broadcast with and tells the observers. */
    fun initializeCamera() {
        selectedCamera = liveBroadcast.availableCameras.frontOrAny()
        notifyChange()
    }
}
