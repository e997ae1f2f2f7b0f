package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.features.chat.data.Conversation

/**
 * The chat screen of a conversation opened from the inbox that is not a private chat (a space's
 * all-member chat): the Compose conversation screen as it is. [create] picks the screen for a
 * conversation.
 */
class ConversationFragment : BaseConversationDetailFragment() {

    companion object {
        /** The chat screen for [conversation]: the pair screen for private chats, this one otherwise. */
        @JvmStatic
        fun create(conversation: Conversation): BaseConversationDetailFragment {
            val fragment = if (conversation.isPrivateChat()) PairConversationDetailFragment() else ConversationFragment()
            fragment.arguments = Bundle().apply { putSerializable("conversation", conversation) }
            return fragment
        }
    }
}
