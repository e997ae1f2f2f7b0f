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
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.presenters.utils.SubscriptionHandler
import androidx.databinding.BaseObservable
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import java.io.Serializable

/**
 * A member's livestream in a [liveSpace] of the space [parentSpace] and their stream settings: the
 * title, recording and member notification, voice focus and background blur (kept on the device for
 * the next streams) and camera mirroring (for this one); and, once joined, the member's [role],
 * camera and meeting.
 */
class LiveBroadcast(var liveSpace: LiveSpace, var parentSpace: Space = Network.current()) : BaseObservable(), Serializable {

    var role = LiveBroadcastRole.VIEWER
    var chimeMeetingData: ChimeMeetingData? = null
    var selectedCamera: MediaDevice? = null

    /** Whether the member is on stage: its host or a speaker. */
    fun isSpeaker() = role != LiveBroadcastRole.VIEWER

    /** Whether the member hosts (started) this livestream. */
    fun isCreator() = role == LiveBroadcastRole.HOST

    /** Joins the live space's meeting to watch it. */
    fun joinAsViewer(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ChimeMeetingData>, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.joinLiveMeeting(handler, liveSpace.id, "viewer", null, onSuccess, onError)

    /** Joins the live space's meeting as an attendee, a speaker when the server says so (e.g. after the invitation [inviteId]). */
    fun joinAsAttendee(handler: SubscriptionHandler?, inviteId: Long?, onSuccess: MNConsumer<in ChimeMeetingData>, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.joinLiveMeeting(handler, liveSpace.id, "attendee", inviteId, onSuccess, onError)

    var title: String = ""
    var shouldRecord: Boolean = false
    var shouldNotifyMembers: Boolean = true

    var voiceFocusEnabled: Boolean
        get() = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey())
        set(value) = SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), value)

    var backgroundBlurEnabled: Boolean
        get() = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey())
        set(value) = SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), value)

    val isBackgroundBlurEnabled: Boolean
        get() = backgroundBlurEnabled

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
