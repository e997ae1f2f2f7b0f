package com.syrino.android.presenters.utils

/** Small helpers for Kotlin/Java gaps. */
object HackUtil {
    /** The value mapped to [key], or [defaultValue] when there is none. */
    @JvmStatic
    fun <K, V> getOrDefault(map: Map<K, V>, key: K, defaultValue: V): V = map[key] ?: defaultValue

    /** [value] as whatever type the caller expects; unchecked, a wrong type fails where it is used. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> magicCast(value: Any?): T = value as T
}
