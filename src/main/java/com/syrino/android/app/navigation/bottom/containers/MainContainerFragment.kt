package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.App
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/** The app's main screen, the first one the navigator shows in the main activity. */
class MainContainerFragment : ContainerFragment() {

    /**
     * Loads the app configuration again (after a failed start) behind the loading dialog; once it
     * answers, the app core is shown again (animated when [animate]) and [onComplete] runs.
     */
    fun reload(handler: SubscriptionHandler, animate: Boolean, onComplete: MNAction?) {
        Timber.d("Reloading the main container")
        LoadingDialog.showDark()
        App.loadConfiguration(handler) { loaded ->
            if (loaded == true) App.launchAppCore(animate)
            MNCallback.safeInvoke(onComplete)
        }
    }
}
