package com.syrino.android.app.callbacks

import app.dispatch3.CallbackTask

/**
 * Lets one call through at a time to the callbacks it guards (of type [T]): while [isBusy], further
 * calls are dropped; [release] lets the next one through.
 */
class MNDebouncer<T> : java.io.Serializable {
    var isBusy = false

    fun release() {
        isBusy = false
    }

    /** The same flag as [isBusy], under the name some callers use. */
    var isLocked: Boolean
        get() = isBusy
        set(value) {
            isBusy = value
        }

    /** Same as [release]. */
    fun unlock() = release()

    /**
     * A consumer (also usable as a click handler) that passes a value to [consumer] only when not
     * [isBusy], staying busy while it runs.
     */
    fun <A> debouncedConsumer(consumer: MNConsumer<A>) = DebouncedConsumer(this, consumer)

    /** An action that runs [action] only when not [isBusy], staying busy while it runs. */
    fun debouncedAction(action: MNAction): MNAction = CallbackTask(1, this, { action.run() })

    class DebouncedConsumer<A>(private val debouncer: MNDebouncer<*>, private val consumer: MNConsumer<A>) : MNConsumer<A>, (A) -> Unit, java.io.Serializable {
        override fun acceptThrows(value: A) {
            if (debouncer.isBusy) return
            debouncer.isBusy = true
            try {
                consumer.accept(value)
            } finally {
                debouncer.release()
            }
        }

        override fun invoke(value: A) = accept(value)
    }

    /**
     * A consumer that runs [block] with its value and an unlocker only when not [isBusy]; it stays
     * busy (further calls dropped) until [block] runs the unlocker.
     */
    fun <A> lockableConsumer(block: (A, MNAction) -> Unit): MNConsumer<A> = MNConsumer { value ->
        if (isBusy) return@MNConsumer
        isBusy = true
        block(value, MNAction { release() })
    }
}
