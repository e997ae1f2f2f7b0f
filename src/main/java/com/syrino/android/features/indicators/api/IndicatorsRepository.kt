package com.syrino.android.features.indicators.api

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState

/** The app's unread indicators: which chats show an unread dot, which spaces have new activity. */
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

    /** Whether the space [spaceId] has activity the member has not seen (for now: new events). */
    fun stateOf(spaceId: Long): ActivityIndicatorState =
        if (OwnableSpace.get(spaceId).eventFeature.hasNewEvents) ActivityIndicatorState.NEW_ACTIVITY else ActivityIndicatorState.NONE
}
