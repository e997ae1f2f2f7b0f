package com.syrino.android.features.live.models

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import java.io.Serializable

/**
 * A member's livestream in a [liveSpace] and their stream settings: voice focus and background
 * blur are kept on the device for the next streams, camera mirroring holds for this one.
 */
class LiveBroadcast(var liveSpace: LiveSpace) : Serializable {

    var voiceFocusEnabled: Boolean
        get() = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey())
        set(value) = SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), value)

    var backgroundBlurEnabled: Boolean
        get() = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey())
        set(value) = SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), value)

    /** The front camera's picture is shown as in a mirror unless the member turns it off. */
    var cameraMirrored: Boolean = true

    companion object {
        /** A broadcast of no live space, for screens opened without one. */
        @JvmStatic
        fun empty() = LiveBroadcast(LiveSpace())
    }
}
