package com.syrino.android.features.onboarding.external.models

import app.deferred.DispatchedAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The signed-in member's membership check for the current network: whether they are switching
 * plan bundles while the check runs, and the [problem] last found (NONE: the membership is valid).
 * Cleared when the session ends.
 */
class ExternalMembershipStatus {
    var isSwitchingBundles = false

    var problem = ExternalMembershipProblem.NONE
        private set

    /** Finds the problem from the current user: a member of the network has none, anyone else a stale membership status. */
    fun detectProblem() {
        problem = if (User.current().isMember) ExternalMembershipProblem.NONE else ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS
    }

    /**
     * Checks the membership: with no problem [onSuccess] hears NONE at once; a stale status is
     * fetched again (the user from the server) and [onSuccess] hears the problem then found;
     * [onError] gets a failed fetch.
     */
    fun diagnose(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ExternalMembershipProblem>, onError: MNConsumer<CommandError>) =
        DispatchedAction(this, handler ?: FragmentNavigator.subscriptionHandler,
            MNConsumer<Any?> { onSuccess.accept(it as ExternalMembershipProblem) }, MNConsumer<Any?> { onError.accept(it as CommandError) }, 8).run()

    fun clear() {
        isSwitchingBundles = false
        problem = ExternalMembershipProblem.NONE
    }
}
