package com.syrino.android.features.onboarding.external.models

import androidx.annotation.StringRes
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The external onboarding in progress (sign in, sign up, join): the credentials the person has given so far. */
object ExternalOnboarding {
    @JvmStatic
    var userCredentials = ExternalUserCredentials()
        private set

    /** The network being created (its categories and name), when the person creates one. */
    @JvmStatic
    var networkRegistration = ExternalNetworkRegistration()
        private set

    /**
     * Creates [networkRegistration] with its owner (the credentials given so far) signed in to it;
     * then [onSuccess] runs, or [onError] hears why it was refused.
     */
    @JvmStatic
    fun createNetwork(onSuccess: MNAction, onError: MNConsumer<Any?>) {
        AppSession.createNetwork(FragmentNavigator.subscriptionHandler, userCredentials, networkRegistration) { result ->
            if (result.isSuccess) onSuccess.run() else onError.accept(result.originalError)
        }
    }

    /** Runs the onboarding's strategies and screens. */
    @JvmField
    val navigator = ExternalOnboardingNavigator()

    /** Whether an onboarding strategy is running (the person is not in a network yet). */
    @JvmStatic
    fun isActive() = navigator.currentStrategy.type != ExternalOnboardingStrategy.NONE

    @JvmStatic
    fun getNavigator() = navigator

    /**
     * Tells the person, in a dialog titled [title] (a template given the name of the network being
     * joined), what comes next; [button] closes it and [strategy] begins.
     */
    @JvmStatic
    fun launchWithTemplate(strategy: ExternalOnboardingStrategy, @StringRes title: Int, @StringRes button: Int) {
        val dialog = SmallDialog()
        dialog.addOnDismissListener { navigator.beginStrategy(strategy) }
        SmallDialogBuilder(dialog)
            .withAutoDismissOnOutsideClick(false)
            .withTitle(MNString.fromStringRes(title, Network.intermediate(true).name))
            .withGutter(ActionWithTitle(button))
            .show()
    }

    /** Forgets the onboarding in progress (the session ended). */
    @JvmStatic
    fun clear() {
        userCredentials = ExternalUserCredentials()
        networkRegistration = ExternalNetworkRegistration()
    }

    fun getHandler() = Handler

    /** What onboarding screens ask of the onboarding as a whole. */
    object Handler {
        fun getOnboardingStrategyHandler() = this

        /**
         * Starts signing in again (e.g. as someone else): to the network being joined when there is
         * one, else from the sign-in entry.
         */
        fun goToSignIn(handler: SubscriptionHandler) {
            if (!handler.isViewAvailable) return
            navigator.beginStrategy(
                if (AppSession.hasIntermediateNetwork) ExternalOnboardingStrategy.SIGN_IN else ExternalOnboardingStrategy.REQUEST_NETWORKS
            )
        }

        /** Forgets what this onboarding gathered: the credentials and the network being joined. */
        fun clearSession() {
            clear()
            AppSession.clearIntermediateNetwork()
        }
    }
}
