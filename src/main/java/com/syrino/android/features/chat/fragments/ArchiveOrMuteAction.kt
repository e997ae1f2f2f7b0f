/*
 * Archives the given conversation and, when muteOnArchive is set, also mutes it.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable

class ArchiveOrMuteAction(private val muteOnArchive: Boolean, private val conversation: Conversation) : MNAction, Serializable {
    override fun runThrows() {
        conversation.archive(FragmentNavigator.subscriptionHandler) {
            // This runs inside the lambda handed to archive, so muting waits on that call and is
            // skipped when muteOnArchive is false.
            if (muteOnArchive) conversation.mute(FragmentNavigator.subscriptionHandler)
        }
    }
}
