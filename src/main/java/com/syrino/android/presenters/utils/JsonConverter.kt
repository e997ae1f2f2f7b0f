package com.syrino.android.presenters.utils

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.json.chat.PrivateChatUpdatedData
import timber.log.Timber

/** Turns the app's stored values and realtime events' JSON into the app's data and back. */
object JsonConverter {
    private val gson = Gson()

    /** A map of id to text as JSON: `{"5": "abc"}`. */
    @JvmStatic
    fun serializeStringMap(map: Map<Long, String>): String = gson.toJson(map.mapKeys { it.key.toString() })

    /**
     * Reads what [serializeStringMap] wrote; entries whose key is not a number or whose value is
     * not text are dropped, and unreadable JSON gives an empty map.
     */
    @JvmStatic
    fun deserializeAndSanitizeStringMap(json: String?): Map<Long, String> {
        if (json.isNullOrBlank()) return emptyMap()
        return try {
            JsonParser.parseString(json).asJsonObject.entrySet().mapNotNull { (key, value) ->
                val id = key.toLongOrNull()
                val text = value.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString
                if (id == null || text == null) null else id to text
            }.toMap()
        } catch (e: RuntimeException) {
            Timber.w(e, "Dropping an unreadable string map")
            emptyMap()
        }
    }

    @JvmStatic
    fun deserializePrivateChatUpdatedData(json: String): PrivateChatUpdatedData =
        gson.fromJson(json, PrivateChatUpdatedData::class.java)

    /** The app's next-start destination as JSON, for the shared preferences. */
    @JvmStatic
    fun serializeStickyNavigationDestination(destination: StickyNavigationDestination): String = gson.toJson(destination)

    /** The destination [json] holds, null when nothing was stored (empty). */
    fun deserializeStickyNavigationDestination(json: String): StickyNavigationDestination? =
        if (json.isEmpty()) null else gson.fromJson(json, StickyNavigationDestination::class.java)
}
