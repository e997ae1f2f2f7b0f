package com.syrino.android.features.live.components

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * State of a [LiveBroadcastMediaSetupComposite]: the cameras to pick from, the one picked, whether
 * its picture is mirrored, and who hears of a change.
 */
class LiveBroadcastMediaSetupModel : BaseComponentModel() {
    var themeContext: Space? = null
        private set
    var availableCameras: List<MediaDevice> = emptyList()
    var selectedCamera: MediaDevice? = null
    var isCameraMirrored = true
    var onCameraSelectedHandler: (MediaDevice) -> Unit = {}
    var onCameraMirrorChangedHandler: (Boolean) -> Unit = {}

    fun setThemeContext(space: Space) {
        themeContext = space
    }
}
