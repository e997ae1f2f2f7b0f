package com.syrino.android.features.indicators.api

/** The app's unread indicators: which chats show an unread dot. */
object IndicatorsRepository {
    /** Ids of the conversations whose chat shows an unread dot. */
    @JvmStatic
    val chatIndicators: MutableSet<Long> = mutableSetOf()

    @JvmStatic
    fun clearChatIndicator(conversationId: Long) {
        chatIndicators.remove(conversationId)
    }

    /** Drops every indicator (the session ended). */
    @JvmStatic
    fun clear() {
        chatIndicators.clear()
    }
}
