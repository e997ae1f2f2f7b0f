package com.syrino.android.features.chat.data

import com.google.gson.annotations.SerializedName

/** Kinds of conversation: a private chat between members, or a space's all-member chat. */
enum class ConversationType {
    @SerializedName("private")
    PRIVATE,

    @SerializedName("flex_space")
    FLEX_SPACE,

    @SerializedName("live_space")
    LIVE_SPACE,
}
