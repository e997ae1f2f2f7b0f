package com.syrino.android.features.live.models

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import java.io.Serializable

/**
 * A member's livestream in a [liveSpace] of the space [parentSpace] and their stream settings: the
 * title, recording and member notification, voice focus and background blur (kept on the device for
 * the next streams) and camera mirroring (for this one).
 */
class LiveBroadcast(var liveSpace: LiveSpace, var parentSpace: Space = Network.current()) : Serializable {

    var title: String = ""
    var shouldRecord: Boolean = false
    var shouldNotifyMembers: Boolean = true

    var voiceFocusEnabled: Boolean
        get() = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey())
        set(value) = SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), value)

    var backgroundBlurEnabled: Boolean
        get() = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey())
        set(value) = SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), value)

    /** The front camera's picture is shown as in a mirror unless the member turns it off. */
    var cameraMirrored: Boolean = true

    var isCameraMirrored: Boolean
        get() = cameraMirrored
        @JvmName("setIsCameraMirrored")
        set(value) {
            cameraMirrored = value
        }

    /** The phone's cameras, front or back as their lens faces. */
    val availableCameras: List<MediaDevice>
        get() {
            val manager = MBApplication.getContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
            return manager.cameraIdList.map { id ->
                val type = when (manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                    CameraCharacteristics.LENS_FACING_FRONT -> MediaDeviceType.VIDEO_FRONT_CAMERA
                    CameraCharacteristics.LENS_FACING_BACK -> MediaDeviceType.VIDEO_BACK_CAMERA
                    else -> MediaDeviceType.OTHER
                }
                MediaDevice("Camera $id", type)
            }
        }

    companion object {
        /** A broadcast of no live space, for screens opened without one. */
        @JvmStatic
        fun empty() = LiveBroadcast(LiveSpace())
    }
}
