package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.recycler.RecyclerModel
import java.io.Serializable
import timber.log.Timber

/**
 * Deferred steps of the legacy chat screen, chosen by [kind]: 2 send despite the blocked-member
 * warning, 3 cancel it (composer idle), 4 and 5 a send finished (composer idle), 6 the list was
 * reloaded (placeholder out, list shown, title), 7 archived (back), 8 mute toggled (title).
 */
class FragmentRefreshAction(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            2 -> fragment.sendDraftMessage(FragmentRefreshAction(fragment, 4))
            6 -> {
                fragment.removeBodyComponent(fragment.loadingPlaceholder)
                (fragment.recyclerComponent.model as RecyclerModel).toggleGone(false)
                fragment.updateTitle()
            }
            7 -> {
                Timber.d("Conversation ${fragment.conversation.id} Archived...")
                FragmentNavigator.handleBackPressed()
            }
            8 -> fragment.updateTitle()
            else -> fragment.composer.model.markIdle()
        }
    }
}
