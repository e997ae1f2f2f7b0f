package com.syrino.android.features.ai.constants

/** How the user rated what the AI wrote for them; [value] is what the API takes. */
enum class AiSentiment(val value: String) {
    POSITIVE("positive"),
    NEGATIVE("negative")
}
