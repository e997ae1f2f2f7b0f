/*
 * Delegated property that returns a lazily computed default until something is assigned, after
 * which the assigned value always wins; reads and writes lock on the same instance.
 */
package com.syrino.android.app.utils

import sentinel.UninitializedValue
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LazyVar<T>(initializer: () -> T) : ReadWriteProperty<Any?, T> {
    private val lazyValue = lazy(initializer)
    var isSet = false
    private var value: Any? = UninitializedValue

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): T {
        synchronized(this) {
            // If a value is set before the first read, the initializer never runs.
            return if (isSet) {
                @Suppress("UNCHECKED_CAST")
                value as T
            } else {
                lazyValue.value
            }
        }
    }

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: T,
    ) {
        synchronized(this) {
            this.value = value
            isSet = true
        }
    }
}
