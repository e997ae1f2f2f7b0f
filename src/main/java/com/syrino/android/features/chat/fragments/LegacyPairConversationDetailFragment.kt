package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The legacy (View-based) 1:1 conversation screen, launched while the chat Compose migration flag
 * is off: [LegacyBaseConversationDetailFragment] for the conversation with one member.
 */
class LegacyPairConversationDetailFragment : LegacyBaseConversationDetailFragment() {
    /** Typing in the composer tells the other member whether a message is being written ([ComposerClickHandler]). */
    override fun onSetupComposerBar() {
        super.onSetupComposerBar()
        val model = composerComponent.model
        if (shouldShowTypingIndicator()) model.setOnTypingListener { ComposerClickHandler(this, 1).accept(model, !it.isNullOrEmpty()) }
    }

    /**
     * Once sent: the draft is cleared, the composer (without its photo) and title redrawn, and the list scrolled to the message ([FragmentCallbackBinding]).
     * A partial conversation's first message made it on the server: it is looked up to take on its id and channel,
     * and the list redrawn without its welcome.
     */
    override fun onMessageSent() {
        super.onMessageSent()
        FragmentCallbackBinding(this, null, 2).run()
        composerComponent.clearAttachment()
        if (conversation.isPartialConversation()) NetworkPresenter.getMemberConversation(this, conversation.data.otherUserIds, {
            if (it.isNotEmpty()) { conversation.data.copyFrom(it); conversation.registerReceiver(); Conversations.registerConversation(conversation); adapter.notifyDataSetChanged() }
        }, { Timber.w("Could not look up the new conversation: %s", it.message) })
    }

    companion object {
        /** Builds the screen for [conversation] and hands it to [onCreated] (which shows it). */
        @JvmStatic
        fun beginCreate(conversation: Conversation, onCreated: MNConsumer<in LegacyPairConversationDetailFragment>) {
            val fragment = LegacyPairConversationDetailFragment()
            fragment.arguments = Bundle().apply { putSerializable("conversation", conversation) }
            MNCallback.safeInvoke(onCreated, fragment)
        }

        /** Shows the conversation completed locally from [partialConversationData], with no blocked-members dialog. */
        @JvmStatic
        fun launchForPartialConversation(partialConversationData: ConversationData) {
            val conversation = Conversation.beginWithPartialConversation(
                partialConversationData,
                GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
            )
            LegacyPairConversationDetailFragment().apply {
                arguments = Bundle().apply { putSerializable("conversation", conversation) }
            }.show()
        }

        /**
         * Asks the server for the conversation with [member], then opens it, so its earlier messages
         * load as the list is shown; one not made yet (no id) goes to [ChatCallbackDispatcher] 0 as
         * -1, with the member as the picker's choice, to be opened as a partial conversation. A
         * failure shows the error.
         */
        @JvmStatic
        fun launchForMember(member: PersonThinData) {
            NetworkPresenter.getMemberConversation(FragmentNavigator.subscriptionHandler, listOf(member.id), { data ->
                if (data.isEmpty()) return@getMemberConversation ChatCallbackDispatcher(0, ConversationMemberFragment.create(member.id.toString()),
                    mutableListOf(Avatar.createForPerson(member))).accept(data.apply { id = -1L })
                val conversation = Conversation.create(
                    data,
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
                )
                LegacyPairConversationDetailFragment().apply {
                    arguments = Bundle().apply { putSerializable("conversation", conversation) }
                }.show()
            }, { DialogUtil.showError(it) })
        }
    }
}
