package com.syrino.android.features.chat.compose.enums

/** Where a chat message draws its line separator: above the attribution, inside the content column, or below everything. */
enum class ChatLineSeparatorPosition {
    TOP_OUTSIDE,
    BOTTOM_INSIDE,
    BOTTOM_OUTSIDE
}
