package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.component.start.ChatMemberSelection
import timber.log.Timber

/**
 * Runs after a chat screen's request answers, picked by [kind]. 0: the start-chat
 * picker ([target]) got the chosen members' conversation, which [ChatCallbackDispatcher] 0 then
 * fetches and opens (one the server has no id for yet, -1, is completed locally from the members
 * in [extra] and opened). 4: the conversation starter could not be fetched, so
 * [ChatCallbackDispatcher] 4 makes the [target] button read "Try again" and runs the [extra]
 * unlocker so it can be tapped again.
 */
class FragmentPostFetchHandler<T>(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?
) : MNConsumer<T> {
    override fun acceptThrows(value: T) {
        when (kind) {
            0 -> {
                val data = value as ConversationData
                if (data.id == null) data.id = -1L
                @Suppress("UNCHECKED_CAST")
                val avatars = (extra as List<ChatMemberSelection.Selected>).map { Avatar.createForPerson(it.person) }.toMutableList()
                ChatCallbackDispatcher(0, target, avatars).accept(data)
            }
            4 -> ChatCallbackDispatcher(4, target, extra).accept(value)
            else -> Timber.w("No post-fetch handling for kind %d", kind)
        }
    }
}
