package com.syrino.android.app.callbacks

/** A result that may hold no [value] (e.g. a picker closed without a choice). */
class MNOptional<T>(val value: T?) {
    /** Hands the value to [consumer] when there is one. */
    fun whenPresent(consumer: MNConsumer<in T>) {
        value?.let { MNCallback.safeInvoke(consumer, it) }
    }
}
