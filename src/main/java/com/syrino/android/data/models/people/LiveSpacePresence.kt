package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/** Who is present in the live space [liveSpaceId], as the last fetch reported it. */
class LiveSpacePresence(val liveSpaceId: Long) : Serializable {
    /** The presences the last fetch reported. */
    val presences: MutableList<MemberPresence> = mutableListOf()

    /** Whether a fetch has answered. */
    var isFetched = false
        private set

    companion object {
        /** Takes the fetched [presences] into [presence], then gives [onSuccess] how many there are. */
        @JvmStatic
        fun onPresenceFetched(presence: LiveSpacePresence, onSuccess: MNConsumer<Any?>, presences: MutableList<MemberPresence>) {
            presence.isFetched = true
            presence.presences.clear()
            presence.presences.addAll(presences)
            onSuccess.accept(presence.presences.size)
        }
    }
}
