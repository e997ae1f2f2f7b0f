package com.syrino.android.features.chat.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.json.PersonThinData

/**
 * The user's conversations known to the app (the inbox cache), and the listener told when one of
 * them changes.
 */
object Conversations {
    private val cached = mutableListOf<Conversation>()

    @JvmStatic
    var onConversationUpdatedHandler: MNAction? = null

    /** Caches [conversation] (replacing one with its id) and, when [notify], tells the listener. */
    @JvmStatic
    fun registerConversation(conversation: Conversation, notify: Boolean) {
        cached.removeAll { it.id == conversation.id }
        cached.add(conversation)
        if (notify) forceUpdate()
    }

    /** The cached one-to-one chat with [member], if any. */
    @JvmStatic
    fun findCachedPairConversation(member: PersonThinData?): Conversation? =
        member?.let { cached.firstOrNull { c -> c.isSingleUser() && c.pairedMember?.id == it.id } }

    /** The cached group chat with exactly these [users], if any. */
    @JvmStatic
    fun findCachedGroupConversation(users: List<PersonThinData>): Conversation? {
        val ids = users.map { it.id }.toSet()
        return cached.firstOrNull { it.isGroupChat() && it.data.users.map { u -> u.id }.toSet() == ids }
    }

    /** Tells the listener that conversations changed, so the list redraws. */
    @JvmStatic
    fun forceUpdate() {
        MNCallback.safeInvoke(onConversationUpdatedHandler)
    }

    /** Forgets every cached conversation (sign-out, network switch, pull to refresh). */
    @JvmStatic
    fun clear() {
        cached.clear()
    }
}
