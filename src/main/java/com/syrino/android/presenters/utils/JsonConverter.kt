package com.syrino.android.presenters.utils

import com.google.gson.Gson
import com.syrino.android.data.json.chat.PrivateChatUpdatedData

/** Turns the JSON of realtime events into the app's data classes. */
object JsonConverter {
    private val gson = Gson()

    @JvmStatic
    fun deserializePrivateChatUpdatedData(json: String): PrivateChatUpdatedData =
        gson.fromJson(json, PrivateChatUpdatedData::class.java)
}
