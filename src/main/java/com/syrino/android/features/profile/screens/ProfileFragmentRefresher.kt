package com.syrino.android.features.profile.screens

import app.dispatch.MultiCaseAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import java.io.Serializable
import timber.log.Timber

/** Reloads the member of a profile [fragment] and builds the profile again ([MultiCaseAction] 8). */
class ProfileFragmentRefresher(val fragment: ProfileFragment) : MNAction, Serializable {
    override fun runThrows() {
        val id = fragment.person.id
        NetworkPresenter.getMember(fragment, id, { member ->
            fragment.member = member
            MultiCaseAction(8, fragment, Person.fromMemberData(member)).run()
        }, { Timber.w("Unable to reload member %d: %s", id, it.message) })
    }
}
