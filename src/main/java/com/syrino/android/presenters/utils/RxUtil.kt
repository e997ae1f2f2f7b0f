package com.syrino.android.presenters.utils

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/** Ready-made callbacks for requests whose outcome the caller ignores. */
object RxUtil {

    private object EmptyAction : MNAction, Serializable {
        override fun runThrows() {}
    }

    /** An action that does nothing (serializable, so it can travel in fragment arguments). */
    @JvmStatic
    fun getEmptyAction(): MNAction = EmptyAction
}
