package com.syrino.android.data.models.shared

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.profile.screens.ProfileFragment
import java.io.Serializable

/** One member as an avatar bar shows them: their id (as text), name and picture. */
class Avatar(val id: String, val name: String, val imageUrl: String, val person: PersonThinData? = null) : Serializable {

    /** Which of the member's live states an avatar follows: none, online presence, or presence and chat availability. */
    enum class UpdateTrackingMode { NONE, PRESENCE_ONLY, ALL_STATUS }

    /** Opens the member's profile; [onLaunched] runs once it is shown. */
    fun launchRelevantScreen(onLaunched: MNAction?) {
        val userId = id.toLongOrNull() ?: return
        ProfileFragment.createForUser(userId).show()
        MNCallback.safeInvoke(onLaunched)
    }

    companion object {
        @JvmStatic
        fun createForPerson(person: PersonThinData) = Avatar(person.id.toString(), person.fullName, person.avatarUrl, person)
    }
}
