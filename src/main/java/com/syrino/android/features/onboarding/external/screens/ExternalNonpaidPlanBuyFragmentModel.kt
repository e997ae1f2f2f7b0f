/*
 * Drives the non-paid join. join buys the chosen bundle and plan through PaymentController, and
 * the outcome shows on a spinner that starts spinning at construction. On success the purchase is
 * recorded, and once the bundle buy finishes the spinner is told to transition. Its checked-state
 * handler then stops it and dispatches onward. On failure the error is toasted, the intermediate
 * network is refreshed, and an onboarding callback runs. Header and footer are null, so the step
 * shows neither.
 */
package com.syrino.android.features.onboarding.external.screens

import app.callbacks.DispatchConsumer
import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The model of the external step joining with a non-paid plan: its spinner checks once joined
 * (DispatchConsumer 10 moves the strategy on); a refused join refreshes the network and begins the
 * membership-status flow (OnboardingCallback 3).
 */
class ExternalNonpaidPlanBuyFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.NONPAID_PLAN_BUY
    /**
     * Getters returning null override the base class's header and footer for this step.
     */
    override val headerModel: ExternalOnboardingHeaderModel? get() = null
    override val footerModel: ExternalOnboardingFooterModel? get() = null

    val titleViewModel: TextModel = TextModel().apply {
        setText(R.string.thank_you_for_joining)
        setStyle(TextStyle.TEXT_STYLE_2_WHITE_REGULAR)
    }

    val spinnerViewModel: FancySpinnerModel = FancySpinnerModel().apply {
        // Spins from construction, so it is already moving while join runs.
        spin()
        setOnEnteredCheckedStateHandler {
            stopSpinning()
            // Reached only after transition(), which only the success path calls. Here this is the
            // spinner model.
            DispatchConsumer(10, this, this@ExternalNonpaidPlanBuyFragmentModel).accept(this)
        }
    }

    /** Joins with the chosen bundle and plan; once the memberships are refreshed the spinner checks. */
    fun join(fragment: MBFragment) {
        // With no bundle chosen, join returns silently and the spinner keeps spinning.
        val bundle = ExternalOnboarding.userCredentials.bundle ?: return
        PaymentController.buyBundle(fragment, bundle, ExternalOnboarding.userCredentials.plan.id, null, {
            PaymentController.onPurchaseSuccessful(bundle)
            // The spinner transitions only if the fragment is still added. A step already left
            // therefore never reaches the checked handler that moves the strategy on.
            PaymentController.onBundleBuyOrCancel { if (fragment.isAdded) spinnerViewModel.transition() }
        }, { error ->
            ToastUtil.showError(error)
            // The intermediate network is refreshed first. The OnboardingCallback runs only if
            // that refresh succeeds; otherwise a dialog shows the refresh error.
            Network.intermediate(true).refresh(subscriptionHandler, MNAction { OnboardingCallback(this, 3).accept(null) }) { DialogUtil.showError(it) }
        })
    }
}
