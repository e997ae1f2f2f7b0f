package com.syrino.android.data.json

import com.google.gson.Gson
import timber.log.Timber

private val gson = Gson()

/** Parses this JSON text into a [type]; null (logged) when it is not such JSON. */
fun <T> String.deserializeInto(type: Class<T>): T? = try {
    gson.fromJson(this, type)
} catch (e: RuntimeException) {
    Timber.w(e, "Could not read ${type.simpleName} from JSON")
    null
}
