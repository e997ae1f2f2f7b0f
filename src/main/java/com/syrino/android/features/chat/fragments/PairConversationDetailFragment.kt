/*
 * Chat detail screen for direct conversations that swaps the composer for a disabled banner
 * whenever private chat is turned off for the conversation. Setup sets which of the two is
 * visible, and refreshComposerState keeps them in step after each member presence page loads and
 * whenever a private chat toggle event arrives. The companion builds the fragment with the
 * conversation stored under the "conversation" argument. For conversations with blocked members it
 * first shows a dialog that offers to archive (and mute, when muting is enabled) or to continue.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.R
import app.ai.chat.ActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder

@SingleInstanceNavigation
class PairConversationDetailFragment : BaseConversationDetailFragment() {
    /**
     * Banner shown in the footer in place of the composer; it is created with the fragment so
     * footer setup and refresh both reach the same instance.
     */
    private val disabledComposerBar = ComposerBarDisabledComponent(ComposerBarDisabledModel())
    /**
     * Calls the parent's presence handler with the same offset first, then refreshes the composer
     * and banner after each page.
     */
    private val memberPresenceConsumer = MNConsumer<Int> { offsetCreatedAt ->
        MNCallback.safeInvoke(super.getMemberPresenceFetchNextOnSuccess(), offsetCreatedAt)
        refreshComposerState()
    }

    /**
     * Read once when the fragment is constructed, so a later flag change does not affect an open
     * screen.
     */
    override val areThreadsEnabled: Boolean =
        Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.CHAT_THREADS_PRIVATE_ANDROID)

    override fun getMemberPresenceFetchNextOnSuccess(): MNConsumer<Int> = memberPresenceConsumer

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Keeps both views in step when private chat is toggled while the screen is open.
        TogglePrivateChatHandler().subscribeToEvent(this) { refreshComposerState() }
    }

    override fun onSetupComposerBar() {
        // Hides the composer when private chat is disabled; the footer banner uses the same check
        // to show itself, so the two swap places.
        super.onSetupComposerBar()

        (composer.model as ComposerBarModel).toggleGone(conversation.isPrivateChatDisabled())
    }

    override fun onSetupFooter() {
        super.onSetupFooter()

        addFooterComponent(disabledComposerBar)

        (disabledComposerBar.model as ComposerBarDisabledModel).apply {
            toggleVisible(conversation.isPrivateChatDisabled())

            // Single-user conversations get the one-on-one wording; all others get the group
            // wording.
            setMessageRes(
                if (conversation.isSingleUser()) R.string.disabled_message_one_on_one_text
                else R.string.disabled_message_n_to_n_text
            )
        }
    }

    /**
     * Casts both component models, so it relies on the composer and footer having been set up
     * first.
     */
    private fun refreshComposerState() {
        (disabledComposerBar.model as ComposerBarDisabledModel).toggleVisible(conversation.isPrivateChatDisabled())
        (composer.model as ComposerBarModel).toggleGone(conversation.isPrivateChatDisabled())
    }

    companion object {

        /**
         * Converts thin person data and starts a one-member conversation through launchForMembers.
         */
        @JvmStatic
        fun launchForMember(member: PersonThinData) = launchForMember(Person.create(member))

        @JvmStatic
        fun launchForMember(member: Person) = launchForMembers(arrayListOf(member))

        @JvmStatic
        fun beginCreate(conversation: Conversation, onConfirmed: MNConsumer<in PairConversationDetailFragment>) {
            // Builds the fragment for the conversation and hands it to the caller
            val confirmed = MNAction {
                // Fragment creation is deferred into this action so it happens only once the user
                // confirms or when no dialog is needed.
                val fragment = PairConversationDetailFragment()
                // Reuses an existing arguments bundle if there is one; otherwise a fresh Bundle is
                // made.
                fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                    putSerializable("conversation", conversation)
                }
                MNCallback.safeInvoke(onConfirmed, fragment)
            }
            // Single-user conversations skip the blocked-member check and run the action directly;
            // the last branch runs it through safeInvoke instead.
            if (conversation.isSingleUser()) confirmed.run()
            else if (conversation.hasBlockedMembers) {
                // This flag picks the button label and also tells ArchiveOrMuteAction whether to
                // mute.
                val muteChats = AppSession.currentNetwork.isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
                val archiveMuteText = when (muteChats) {
                    true -> R.string.mute_archive_button_title
                    else -> R.string.archive_button_title
                }
                // The dialog offers two choices: archive (or archive and mute) without opening the
                // chat, or continue, which runs the confirmed action.
                SmallDialogBuilder()
                    .withTitle(R.string.chat_with_blocked_members_text)
                    .withSubtitle(R.string.chat_with_blocked_members_title)
                    .withGutters(
                        ActionWithTitle(archiveMuteText, ArchiveOrMuteAction(muteChats, conversation)),
                        ActionWithTitle(R.string.continue_text, confirmed)
                    )
                    .show()
            } else MNCallback.safeInvoke(confirmed)
        }

        @JvmStatic
        fun launchForMembers(members: List<Person>) {
            // Builds a new conversation from the members together with message and starter use
            // cases, then hands the resulting fragment to ActionConsumer(18).
            beginCreate(
                Conversation.beginWithMembers(
                    members,
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
                ),
                ActionConsumer(18)
            )
        }

        /**
         * Unlike beginCreate, this shows the fragment right away with no blocked-member dialog.
         */
        fun launchForPartialConversation(partialConversationData: ConversationData) {
            val fragment = PairConversationDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable(
                "conversation",
                Conversation.beginWithPartialConversation(
                    partialConversationData,
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
                )
            )
            // Reassigns the bundle so that a newly created one is attached.
            fragment.arguments = arguments
            fragment.show()
        }
    }
}
