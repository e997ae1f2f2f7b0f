package com.syrino.android.app.callbacks

/**
 * Lets one call through at a time to the callbacks it guards (of type [T]): while [isBusy], further
 * calls are dropped; [release] lets the next one through.
 */
class MNDebouncer<T> : java.io.Serializable {
    var isBusy = false

    fun release() {
        isBusy = false
    }
}
