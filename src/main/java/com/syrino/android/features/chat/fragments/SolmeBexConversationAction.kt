/*
 * Serializable MNAction, bound to one SolmeBex conversation fragment, that runs one of three
 * fragment operations each time it fires.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.flexspaces.api.SolmeBexConversationVisibilityChangedEvent
import java.io.Serializable
import kotlinx.coroutines.launch

// The index selects which of the fragment's actions runs
internal class SolmeBexConversationAction(
    private val fragment: LegacySolmeBexConversationDetailFragment,
    private val index: Int
) : MNAction, Serializable {
    override fun runThrows() {
        // Index 0 marks the composer dirty, 1 posts a visibility event with false on the event bus
        // inside a lifecycle coroutine, and every other value, negative ones included, calls
        // onInputDisabled.
        when (index) {
            0 -> fragment.composer.model.markDirty()
            1 -> fragment.lifecycleScope.launch { fragment.eventBus.send(SolmeBexConversationVisibilityChangedEvent(false)) }
            else -> fragment.onInputDisabled()
        }
    }
}
