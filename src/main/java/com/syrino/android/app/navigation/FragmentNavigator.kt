package com.syrino.android.app.navigation

import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Finds the screen the user is looking at, to tie requests to it. */
object FragmentNavigator {
    /** The visible fragment on top of the main activity when it handles requests, else the activity itself. */
    @JvmStatic
    fun getCurrentFragment(): SubscriptionHandler {
        val activity = MBApplication.mainActivity
        return activity.supportFragmentManager.fragments.lastOrNull { it.isVisible } as? SubscriptionHandler ?: activity
    }
}
