/*
 * Holds the state of the curtain step that closes onboarding. The text models start with styles
 * only. fetchData refreshes the app session and, on success, fills the texts from the current user
 * and network, moves the spinner to its end state and then calls onComplete. goForward and
 * performOnboardingCleanup are thin hooks: one advances the strategy and the other clears
 * ExternalOnboarding. The caller decides the order in which they run.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * The curtain raised as a member enters a network: welcome, who they are, a spinner while the
 * session is made ready, and the network's name.
 */
class ExternalRaiseCurtainFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.RAISE_CURTAIN
    /**
     * Header and footer are null, so the step shows neither.
     */
    override val headerModel: ExternalOnboardingHeaderModel? get() = null
    override val footerModel: ExternalOnboardingFooterModel? get() = null

    val welcomeViewModel = TextModel().setStyle(TextStyle.TEXT_STYLE_2_WHITE_REGULAR)
    val nameViewModel = TextModel().setStyle(TextStyle.TEXT_STYLE_1_BOLD)
    val subtitleViewModel = TextModel().setStyle(TextStyle.TEXT_STYLE_4_WHITE_REGULAR)
    val newNetworkName = TextModel().setStyle(TextStyle.TEXT_STYLE_2_WHITE_BOLD)
    /**
     * Spins from construction, so it moves while the session refresh is in flight.
     */
    val spinnerViewModel = FancySpinnerModel().apply { spin() }

    /** Makes the session ready (fetching the network and member); [onComplete] runs once it is. */
    fun fetchData(handler: SubscriptionHandler, onComplete: () -> Unit) {
        AppSession.refresh(handler) { result ->
            if (result.isSuccess) {
                // The texts are filled only after a successful refresh, because they read
                // User.current() and Network.current().
                refreshTextViews()
                spinnerViewModel.transition()
                // onComplete runs after the texts are set and the transition has been started.
                onComplete()
            } else {
                // On failure the spinner keeps spinning and onComplete never runs; the person
                // stays on the curtain with the error dialog.
                DialogUtil.showError(result.originalError)
            }
        }
    }

    /** Moves the running strategy on from the curtain. */
    fun goForward() = strategy.goForward()

    /** Forgets the finished onboarding's credentials. */
    fun performOnboardingCleanup() = ExternalOnboarding.clear()

    /**
     * Reads the current user and network each time, so it should run only once the session holds
     * them.
     */
    fun refreshTextViews() {
        welcomeViewModel.setText(R.string.raise_curtain_welcome)
        nameViewModel.setText(MNString.fromString(User.current().email))
        subtitleViewModel.setText(R.string.raise_curtain_entering)
        newNetworkName.setText(MNString.fromString(Network.current().name))
        // All four models are marked dirty after their texts change, so their components take up
        // the new text.
        listOf(welcomeViewModel, nameViewModel, subtitleViewModel, newNetworkName).forEach { it.markDirty() }
    }
}
