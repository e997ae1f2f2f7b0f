package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName

/** Text the AI assistant wrote, as the REST API sends it. */
data class AiChatTextData(@SerializedName("text") val text: String = "")
