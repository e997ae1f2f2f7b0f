package com.syrino.android.features.chat

/** A conversation screen as the rest of the app sees it: which conversation it shows, and a way to reload it. */
interface ConversationDetailFragmentInterface {
    val conversationId: Long

    /** Reloads the conversation from the server (e.g. after a change made elsewhere). */
    fun externalRefresh()
}
