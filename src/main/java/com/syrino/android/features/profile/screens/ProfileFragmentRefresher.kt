package com.syrino.android.features.profile.screens

import app.dispatch.MultiCaseAction
import app.session.callbacks.DeferredActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import java.io.Serializable
import timber.log.Timber

/** Reloads the member of a profile [fragment] and builds the profile again ([MultiCaseAction] 8). */
class ProfileFragmentRefresher(val fragment: ProfileFragment) : MNAction, MNConsumer<Any>, Serializable {
    override fun runThrows() {
        val id = fragment.person.id
        NetworkPresenter.getMember(fragment, id, DeferredActionConsumer(fragment, id, this, 5), { Timber.w("Unable to reload member %d: %s", id, it.message) })
    }

    /** Builds the profile again with the reloaded [person]. */
    override fun acceptThrows(person: Any) = MultiCaseAction(8, fragment, person).run()
}
