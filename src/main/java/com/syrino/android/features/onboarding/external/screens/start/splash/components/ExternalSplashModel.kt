package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The splash shown while the app starts: the name of the app or of the network it is branded for. */
class ExternalSplashModel(val title: String) : BaseComponentModel() {
    /** Whether the background's fade has ended. */
    var isFadeEnded = false
        private set

    fun markFadeEnded() {
        isFadeEnded = true
        markDirty()
    }
}
