package com.syrino.android.app.messages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/** In-app messaging between parts of the app that do not know each other. */
object Message {

    /** A bus of messages of type [T]: senders [send], receivers collect [events]. */
    class Bus<T> {
        private val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)

        val events: SharedFlow<T> = flow.asSharedFlow()

        suspend fun send(message: T) = flow.emit(message)

        /** Sends without waiting, from [scope]. */
        fun send(message: T, scope: CoroutineScope) {
            scope.launch { flow.emit(message) }
        }
    }
}
