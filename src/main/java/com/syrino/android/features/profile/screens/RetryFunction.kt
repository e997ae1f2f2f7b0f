package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber
import java.io.Serializable

/**
 * Merged action run when an error dialog of a profile screen is dismissed; [variant] says what it does.
 * 3: the member's data could not be fetched, so the screen that needs it is left (a later visit fetches again).
 */
class RetryFunction(private val variant: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (variant) {
            3 -> FragmentNavigator.handleBackPressed()
            else -> Timber.w("No dismiss action for variant %d", variant)
        }
    }
}
