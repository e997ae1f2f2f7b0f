package com.syrino.android.features.indicators.api

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.models.Event
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState

/** The app's unread indicators: which chats show an unread dot, which spaces have new activity. */
object IndicatorsRepository {
    /** Ids of the conversations whose chat shows an unread dot. */
    @JvmStatic
    val chatIndicators: MutableSet<Long> = mutableSetOf()

    /** For each space id, the ids of the top feed cards the member last saw there. */
    @JvmStatic
    val lastSeenFeedIds: MutableMap<Long, List<Long>> = mutableMapOf()

    /** Records [lastSeenFeedIds] as the feed cards last seen in the space [spaceId]. */
    @JvmStatic
    fun updateFeedIndicator(spaceId: Long, lastSeenFeedIds: List<Long>) {
        this.lastSeenFeedIds[spaceId] = lastSeenFeedIds
    }

    /** For each space id, its next upcoming event. */
    @JvmStatic
    val upcomingEvents: MutableMap<Long, Event> = mutableMapOf()

    /** Records [event] as the next upcoming event of the space [spaceId]. */
    @JvmStatic
    fun updateUpcomingEvent(spaceId: Long, event: Event) {
        upcomingEvents[spaceId] = event
    }

    @JvmStatic
    fun clearChatIndicator(conversationId: Long) {
        chatIndicators.remove(conversationId)
    }

    /** Drops every indicator (the session ended). */
    @JvmStatic
    fun clear() {
        chatIndicators.clear()
        lastSeenFeedIds.clear()
        upcomingEvents.clear()
    }

    /** Whether the space [spaceId] has activity the member has not seen (for now: new events). */
    fun stateOf(spaceId: Long): ActivityIndicatorState =
        if (OwnableSpace.get(spaceId).eventFeature.hasNewEvents) ActivityIndicatorState.NEW_ACTIVITY else ActivityIndicatorState.NONE
}
