package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

/** The spaces the app has loaded in the current session, by id; a new or ended session starts empty. */
object Spaces {
    private val cached = mutableMapOf<Long, OwnableSpace>()

    private val liveSpaces = mutableMapOf<Long, LiveSpace>()

    /** Keeps [space] for the session and hands it back. */
    @JvmStatic
    fun cache(space: OwnableSpace): OwnableSpace {
        cached[space.id] = space
        return space
    }

    @JvmStatic
    fun cache(space: LiveSpace): LiveSpace {
        liveSpaces[space.id] = space
        return space
    }

    @JvmStatic
    fun getLiveSpace(id: Long): LiveSpace? = liveSpaces[id]

    /** The space the member is in: the app enters spaces through its network, so the current network. */
    @JvmStatic
    fun getCurrentSpace(): StateFlow<Space> = MutableStateFlow<Space>(Network.current())

    @JvmStatic
    fun onSessionInitialize() = forget("initialized")

    @JvmStatic
    fun onSessionTerminate() = forget("terminated")

    private fun forget(reason: String) {
        Timber.d("Session $reason: forgetting ${cached.size} cached spaces")
        cached.clear()
        liveSpaces.clear()
    }
}
