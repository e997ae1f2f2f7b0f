package com.syrino.android.ui.components

/**
 * State of a legacy button: its title and whether a request it started is running (busy). The
 * component showing it listens through [onStateChanged].
 */
open class LegacyButtonModel(var title: CharSequence = "") {
    var isBusy = false
        private set

    var onStateChanged: (() -> Unit)? = null

    /** Shows the button as working on a request. */
    fun markBusy() = setBusy(true)

    /** Puts the button back to idle after its request ends. */
    fun markIdle() = setBusy(false)

    private fun setBusy(busy: Boolean) {
        isBusy = busy
        onStateChanged?.invoke()
    }
}
