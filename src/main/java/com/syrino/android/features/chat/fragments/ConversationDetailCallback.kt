/*
 * Handles events from a conversation detail screen, picking the handler by the integer kind set at
 * construction and casting arg to the type that handler expects. Taps on the avatar bar, header or
 * gutters open the member list or a profile, or refresh the conversation. The composer commit
 * checks the blacklist before sending, and menu strings archive, mute or leave. Incoming messages
 * and typing events update the fragment. Follow-up work goes out as ConversationDetailAction
 * instances with fixed kinds, so the kind numbers in both classes must stay matched.
 */
package com.syrino.android.features.chat.fragments

import callbacks.SharedCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * A wrong arg type for the given kind throws ClassCastException at the cast.
 */
class ConversationDetailCallback(
    private val fragment: BaseConversationDetailFragment,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> {
                arg as AvatarBarModel
                val context = fragment
                // Kinds 0, 6 and 8 open the same member list with mode 0 and the conversation's
                // member count; they differ only in the model type they expect.
                ConversationMemberFragment.create(
                    conversationId = context.args.conversationId,
                    mode = 0,
                    memberCount = context.conversation.memberCount
                ).show()
            }
            1 -> {
                arg as ComposerBarModel
                // The busy check drops repeat taps while a send is pending; markBusy runs before
                // any branch below.
                if (!arg.isBusy) {
                    Timber.d("Composer Commit Button Clicked...")
                    arg.markBusy()
                    // KOTLIN: Scope Function -> .also executes block and returns receiver
                    fragment.conversation.pairedMember.also {
                        // If the paired member is on the current user's blacklist, the send waits
                        // on a warning dialog: action kind 5 defers kind 9, which ends in
                        // onMessageSent, and kind 6 marks the composer idle. With no paired member
                        // (kind 8) or an unblocked one (kind 7), sending is deferred through
                        // whenReady directly.
                        if (it != null) {
                            if (AppSession.currentUser.hasBlacklistedMember(it.id)) {
                                DialogUtil.showChatBlockedMemberWarning(
                                    it,
                                    ConversationDetailAction(fragment, 5),
                                    ConversationDetailAction(fragment, 6)
                                )
                            } else {
                                fragment.whenReady(ConversationDetailAction(fragment, 7))
                            }
                        } else {
                            fragment.whenReady(ConversationDetailAction(fragment, 8))
                        }
                    }
                }
            }
            2 -> {
                arg as String
                val context = fragment
                // Commands are matched as exact strings; any other value does nothing.
                if (arg == "ARCHIVE") {
                    context.conversation.archive(context, ConversationDetailAction(fragment, 2))
                } else if (arg == "MUTE") {
                    context.conversation.toggleMute(context, ConversationDetailAction(fragment, 3))
                } else if (arg == "BLOCK") {
                    // BLOCK only navigates back here; no request is made in this handler.
                    FragmentNavigator.handleBackPressed()
                }
            }
            3 -> {
                arg as Boolean
                val context = fragment
                // KOTLIN: Scope Function -> .also executes block and returns receiver
                context.conversation.also {
                    // An existing conversation is refreshed, and the body is cleared in the
                    // refresh's success action (kind 4). A new conversation has nothing to fetch,
                    // so the same steps run at once.
                    if (!it.isNew()) {
                        context.refresh(ConversationDetailAction(fragment, 4), SharedCallback(14))
                    } else {
                        context.removeBodyComponent(context.bodyComponent)
                        context.updateTitle()
                    }
                }
            }
            4 -> {
                arg as Int
                // KOTLIN: Scope Function -> .also executes block and returns receiver
                (fragment.avatarBar.model as AvatarBarModel).also {
                    it.markDirty()
                    it.markIdle()
                }
            }
            5 -> {
                arg as AvatarHeaderModel
                val context = fragment
                // KOTLIN: Scope Function -> .also executes block and returns receiver
                context.conversation.pairedMember.also {
                    // With no paired member, tapping the header does nothing.
                    if (it != null) {
                        ProfileFragment.createForUser(it.id).show()
                    }
                }
            }
            6 -> {
                arg as AvatarHeaderModel
                val context = fragment
                ConversationMemberFragment.create(
                    conversationId = context.args.conversationId,
                    mode = 0,
                    memberCount = context.conversation.memberCount
                ).show()
            }
            7 -> {
                arg as AvatarHeaderModel
                // Kinds 7 and 9 send the same refresh for this conversation id and differ only in
                // the SharedCallback kinds passed.
                SolmeBex.refresh(fragment, fragment.args.conversationId, SharedCallback(10), SharedCallback(11))
            }
            8 -> {
                arg as TextGutterModel
                val context = fragment
                ConversationMemberFragment.create(
                    conversationId = context.args.conversationId,
                    mode = 0,
                    memberCount = context.conversation.memberCount
                ).show()
            }
            9 -> {
                arg as AvatarGutterModel
                SolmeBex.refresh(fragment, fragment.args.conversationId, SharedCallback(12), SharedCallback(13))
            }
            10 -> {
                arg as ChatMessagePayload
                fragment.onMessage(arg)
            }
            else -> {
                // Any kind above 10 is treated as a typing event.
                arg as TypingEventData
                // KOTLIN: Scope Function -> .also executes block and returns receiver
                fragment.typingComponent.model.also { component ->
                    component.processTypingEvent(arg)
                    // After this event is applied, the indicator is hidden when no user is still
                    // typing.
                    component.toggleGone(!component.anyUsersTyping)
                    component.markDirty()
                    // Follow up on this typing event after 30 seconds
                    AppUtil.runAfterDelay(30000L, TypingClearRunnable(component, arg, 0))
                }
            }
        }
    }
}
