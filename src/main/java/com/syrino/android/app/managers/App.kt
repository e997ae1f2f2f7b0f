package com.syrino.android.app.managers

import app.session.callbacks.SessionResultConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/** The app's own steps around a session: launching its core screens, signing out, giving up on a failure. */
object App {
    private var contrastMode = com.syrino.android.app.theme.AppContrastMode.LIGHT

    /** The contrast the app is drawn in. */
    @JvmStatic
    fun getAppContrastMode() = contrastMode

    /** Draws the app light or dark from now on (AppCompat's night mode follows). */
    @JvmStatic
    fun setAppContrastMode(mode: com.syrino.android.app.theme.AppContrastMode) {
        contrastMode = mode
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(
            if (mode == com.syrino.android.app.theme.AppContrastMode.DARK) androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
            else androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
        )
    }

    /**
     * Boots the API at app start: the app token (asked for once), then the app configuration;
     * [onComplete] hears true once it is applied, false when it could not be loaded.
     */
    @JvmStatic
    fun loadConfiguration(handler: SubscriptionHandler, onComplete: MNConsumer<Any>) {
        val onError = SessionResultConsumer(10, onComplete)
        NetworkPresenter.getConfiguration(handler, SessionResultConsumer(9, onComplete), onError::accept)
    }

    /** Shows the network's main screen (the app core) in place of whatever screens are open. */
    /**
     * Checks the signed-in member's membership before the app core starts: [onComplete] hears true
     * when it is valid; otherwise false and the membership-status flow begins (a failed check ends
     * in the terminal failure).
     */
    @JvmStatic
    fun beginMembershipValidation(handler: SubscriptionHandler, onComplete: MNConsumer<in Boolean>) {
        @Suppress("UNCHECKED_CAST")
        val callback = onComplete as MNConsumer<Any>
        AppSession.membershipStatus.diagnose(handler, SessionResultConsumer(1, callback), SessionResultConsumer(2, callback)::accept)
    }

    /** Shows the main container, unless it is showing already; with [fresh] a new one, which lands on the current network. */
    @JvmStatic
    fun launchAppCore(animate: Boolean, fresh: Boolean = false) {
        Timber.d("Launching App Core...")
        FragmentNavigator.popToMainFragment()
        if (fresh || !FragmentNavigator.isMainFragmentShowing) FragmentNavigator.showFragment(MainContainerFragment(), animate, canPop = false)
    }

    /**
     * Switches to the saved network [networkId]: its stored session is activated and the app core
     * shown; [onComplete] hears true then, false when the session could not be activated.
     */
    @JvmStatic
    fun switchToNetwork(handler: SubscriptionHandler, networkId: Long, onComplete: MNConsumer<in Boolean>) {
        Timber.d("Switching to Network $networkId...")
        AppSession.activateSession(handler, networkId) { result ->
            // The network switched to gets a new main container, which lands on its landing space.
            if (result.isSuccess) launchAppCore(true, fresh = true) else Timber.w("Could not switch to network $networkId: $result")
            onComplete.accept(result.isSuccess)
        }
    }

    /** The app cannot go on: tells the person why, and closes once they dismiss it. */
    @JvmStatic
    @JvmOverloads
    fun beginTerminalFailure(message: String = "") {
        Timber.e("Terminal failure: $message")
        DialogUtil.showError(message) { if (MBApplication.hasMainActivity()) MBApplication.getMainActivity().finish() }
    }

    /**
     * Signs the member out of the current network (server and local session); [onComplete] hears
     * true once signed out, then onboarding starts again.
     */
    @JvmStatic
    fun signOut(handler: SubscriptionHandler, onComplete: MNConsumer<in Boolean>) {
        @Suppress("UNCHECKED_CAST")
        val result = SessionResultConsumer(5, onComplete as MNConsumer<Any>)
        AppSession.terminateSession(handler, true) { result.accept(it) }
    }
}
