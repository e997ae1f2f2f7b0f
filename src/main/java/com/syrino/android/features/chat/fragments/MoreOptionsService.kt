/*
 * Builds and shows a small action dialog for one conversation, with at most two actions plus a
 * cancel gutter. Both actions run their network change on the navigator's shared subscription
 * handler. The caller's onChanged runs only from each change's completion callback.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * The "more" menu of a chat screen: mute or unmute (with the CONVERSATION_MUTING flag) and
 * archive (which also leaves the chat). [onChanged] gets the conversation after each change.
 */
object MoreOptionsService {
    @JvmStatic
    fun doShowForConversation(onChanged: MNConsumer<Conversation>, conversation: Conversation) {
        val handler = FragmentNavigator.subscriptionHandler
        val builder = SmallDialogBuilder()
        if (AppSession.currentNetwork.isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)) {
            // The label is picked once, while the dialog is built: a muted conversation shows
            // "unmute", any other shows "mute".
            builder.addAction(ActionWithTitle(if (conversation.isMuted()) R.string.unmute else R.string.mute, MNAction {
                conversation.toggleMute(handler) { MNCallback.safeInvoke(onChanged, conversation) }
            }))
        }
        builder.addAction(ActionWithTitle(R.string.archive_chat, MNAction {
            // On completion onChanged runs first, then the back press closes the chat screen that
            // is showing.
            conversation.archive(handler) {
                MNCallback.safeInvoke(onChanged, conversation)
                FragmentNavigator.handleBackPressed()
            }
        }))
        // The cancel entry carries no action, so it only closes the dialog.
        builder.withGutter(ActionWithTitle(R.string.cancel)).show()
    }
}
