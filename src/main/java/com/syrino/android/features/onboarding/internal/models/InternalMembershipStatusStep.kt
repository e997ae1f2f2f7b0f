package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import timber.log.Timber

/** One step of the in-app membership-status check: [execute] runs its [action]. */
class InternalMembershipStatusStep(val title: String, private val action: MNAction) {
    fun execute() {
        Timber.d("Membership status step: %s", title)
        MNCallback.safeInvoke(action)
    }
}
