package com.syrino.android.features.welcomechecklist.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/** The welcome checklist of network [networkId]: its steps as last fetched, and whether all are done. */
class WelcomeChecklist(val networkId: Long) {
    val items = ArrayList<WelcomeChecklistItem>()

    /** Every step is done (a checklist with no steps fetched is not complete). */
    val isComplete: Boolean
        get() = items.isNotEmpty() && items.all { it.completed }

    /** Fetches the member's progress on each step, then runs [onLoaded]. */
    fun fetchProgress(handler: SubscriptionHandler?, onLoaded: MNAction? = null) {
        NetworkPresenter.getWelcomeChecklistItems(handler, networkId, { fetched ->
            items.clear()
            items.addAll(fetched)
            MNCallback.safeInvoke(onLoaded)
        }, { error -> Timber.w("Could not load the welcome checklist of network %d: %s", networkId, error) })
    }
}
