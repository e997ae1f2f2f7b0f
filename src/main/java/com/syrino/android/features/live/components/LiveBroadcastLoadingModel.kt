package com.syrino.android.features.live.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The state of the spinner shown while a live broadcast connects: [isLoading] until it is up. */
class LiveBroadcastLoadingModel : BaseComponentModel() {
    var isLoading = true
        private set

    /** The broadcast is up: the spinner goes. */
    fun finishLoading() {
        isLoading = false
        gone()
    }
}
