package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.chat.ConversationData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.component.start.ChatMemberSelection
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import timber.log.Timber

/**
 * Runs after a chat screen's request answers, picked by [kind]. 0: the start-chat
 * picker ([target]) got the chosen members' conversation, which is then opened
 * (a new one with the members in [extra] when they have none yet). 4: the conversation starter could
 * not be fetched, so the [target] button reads "Try again" and the [extra] unlocker lets it be
 * tapped again.
 */
class FragmentPostFetchHandler<T>(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?
) : MNConsumer<T> {
    override fun acceptThrows(value: T) {
        when (kind) {
            0 -> {
                // The members' conversation answered: it is fetched in full (or taken from the
                // cache) on the picker's lifecycle, then opened.
                val fragment = target as ConversationMemberFragment
                val data = value as ConversationData
                if (data.id == null) {
                    // The members have no conversation yet: a new one with them is opened.
                    @Suppress("UNCHECKED_CAST")
                    val members = (extra as List<ChatMemberSelection.Selected>).map { Person.create(it.person) }
                    val conversation = Conversation.beginWithMembers(
                        members, GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
                    )
                    ConversationMemberCallback(fragment, 3).accept(conversation)
                } else {
                    fragment.lifecycleScope.launch { FetchConversationLambda(fragment, data) }
                }
            }
            4 -> {
                val button = target as ButtonModel
                Timber.w("Could not fetch a conversation starter: %s", value)
                button.buttonText = MNString.fromStringRes(R.string.try_again)
                button.markDirty()
                (extra as MNAction).run()
            }
            else -> Timber.w("No post-fetch handling for kind %d", kind)
        }
    }
}
