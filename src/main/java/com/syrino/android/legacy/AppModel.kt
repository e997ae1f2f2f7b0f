package com.syrino.android.legacy

import timber.log.Timber

/** The legacy app-wide model: values kept for the signed-in session, dropped when a session starts or ends. */
class AppModel private constructor() {
    private val sessionValues = mutableMapOf<String, Any>()

    /** A new session starts with nothing from the last one. */
    fun reset() {
        sessionValues.clear()
    }

    fun cleanUpWhenSignOut() {
        Timber.d("Dropping ${sessionValues.size} session values")
        sessionValues.clear()
    }

    companion object {
        private val instance = AppModel()

        @JvmStatic
        fun getInstance(): AppModel = instance
    }
}
