package com.syrino.android.features.onboarding.internal.models

import app.onboarding.callbacks.OnboardingActionConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The model of an in-app onboarding step: its header (tap: [onHeaderClicked]) and Back footer
 * ([onFooterBackClicked]), moving the running strategy on, and what a step does when the host
 * answers a join request (by default nothing).
 */
abstract class BaseInternalOnboardingFragmentModel(val subscriptionHandler: SubscriptionHandler) {
    val headerModel = InternalOnboardingHeaderModel().apply {
        onClickHandler = { OnboardingActionConsumer(this@BaseInternalOnboardingFragmentModel, 1).accept(this) }
    }

    val footerModel = InternalOnboardingFooterModel().apply {
        onClickHandler = { OnboardingActionConsumer(this@BaseInternalOnboardingFragmentModel, 2).accept(this) }
    }

    open fun onHeaderClicked() = Unit

    /** Back leaves the step. */
    open fun onFooterBackClicked() = FragmentNavigator.handleBackPressed()

    open fun onInviteRequestAccepted(data: InviteRequestUpdateData) {
        Timber.d("Invite request ${data.id} accepted; nothing to do on this step")
    }

    open fun onInviteRequestRejected() {
        Timber.d("Invite request rejected; nothing to do on this step")
    }

    fun goForward() = InternalOnboarding.navigator.goForward()

    fun beginStrategy(type: InternalOnboardingStrategy) = InternalOnboarding.navigator.beginStrategy(type)
}
