package checks

import com.syrino.android.app.callbacks.MNConsumer

/**
 * Hands a value to a callback captured by a lambda, first checking (the way Kotlin checks a
 * lambda's parameters) that neither the callback nor the value is null; the names say which one
 * was missing.
 */
object ConsumerChecks {
    @JvmStatic
    fun deliver(callback: MNConsumer<Any?>?, callbackName: String, value: Any?, valueName: String, argument: Any?) {
        checkNotNull(callback) { "$callbackName must not be null" }
        checkNotNull(value) { "$valueName must not be null" }
        callback.accept(argument)
    }
}
