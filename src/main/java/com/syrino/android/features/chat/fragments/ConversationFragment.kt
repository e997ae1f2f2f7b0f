package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.fragments.MBFragment

/**
 * The chat screen of a conversation opened from the inbox that is not a private chat (a space's
 * all-member chat): the Compose conversation screen as it is. [create] picks the screen for a
 * conversation.
 */
class ConversationFragment : BaseConversationDetailFragment() {

    companion object {
        /**
         * The chat screen for [conversation]: the pair screen for private chats, this one otherwise;
         * a space's chat gets the legacy space chat screen while ANDROID_CHAT_COMPOSE_MIGRATION is off.
         */
        @JvmStatic
        fun create(conversation: Conversation): MBFragment {
            if (conversation.isSolmeBexAllMemberChat() &&
                !Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                return LegacySolmeBexConversationDetailFragment.create(conversation)
            }
            val fragment = if (conversation.isPrivateChat()) PairConversationDetailFragment() else ConversationFragment()
            fragment.arguments = Bundle().apply { putSerializable("conversation", conversation) }
            return fragment
        }
    }
}
