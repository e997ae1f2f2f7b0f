package com.syrino.android.presenters.utils

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/** Ready-made callbacks for requests whose outcome the caller ignores. */
object RxUtil {

    private object EmptyAction : MNAction, Serializable {
        override fun runThrows() {}
    }

    private object EmptyConsumer : MNConsumer<Any?>, Serializable {
        override fun acceptThrows(value: Any?) {}
    }

    /** A consumer that ignores its value (serializable, so it can travel in fragment arguments). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getEmptyConsumer(): MNConsumer<T> = EmptyConsumer as MNConsumer<T>

    /** An action that does nothing (serializable, so it can travel in fragment arguments). */
    @JvmStatic
    fun getEmptyAction(): MNAction = EmptyAction
}
