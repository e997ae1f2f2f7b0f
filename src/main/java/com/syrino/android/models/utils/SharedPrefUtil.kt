package com.syrino.android.models.utils

import android.content.Context
import android.content.SharedPreferences
import com.syrino.android.contexts.MBApplication

/** Reads and writes the app's settings in its one SharedPreferences file (keys in SharedPrefsConfig). */
object SharedPrefUtil {
    private val preferences: SharedPreferences
        get() = MBApplication.getContext().getSharedPreferences("syrino_preferences", Context.MODE_PRIVATE)

    /** The stored text, or "" when there is none. */
    @JvmStatic
    fun getString(key: String): String = preferences.getString(key, null).orEmpty()

    @JvmStatic
    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = preferences.getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun removeValue(key: String) = preferences.edit().remove(key).apply()
}
