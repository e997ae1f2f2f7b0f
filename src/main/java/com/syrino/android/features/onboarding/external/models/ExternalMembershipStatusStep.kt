package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import timber.log.Timber

/** One step of the external membership-status check (e.g. answer questions, pick a plan): [execute] runs its [action]. */
class ExternalMembershipStatusStep(val title: String, private val action: MNAction) {
    fun execute() {
        Timber.d("Membership status step: %s", title)
        MNCallback.safeInvoke(action)
    }
}
