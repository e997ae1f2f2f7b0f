package com.syrino.android.app.realtime.triggers

import com.google.gson.JsonObject
import com.syrino.android.data.models.User

/** The client event telling a conversation's other members that the user started or stopped typing. */
class ChatTypingTrigger(typing: Boolean) {
    val eventName = "client-typing"

    val data: String = JsonObject().apply {
        addProperty("user_id", User.current().id)
        addProperty("typing", typing)
    }.toString()
}
