package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName

/** A private-chat setting change pushed by the server, for the network or for one member. */
class PrivateChatUpdatedData {
    @SerializedName("private_chat")
    var privateChat: Boolean = false

    @SerializedName("individual_private_chat_control")
    var individualPrivateChatControl: Boolean = false

    @SerializedName("user_id")
    var userId: Long = -1
}
