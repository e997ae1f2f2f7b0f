/*
 * Runs as a coroutine body that sends one conversation visibility-changed event carrying true on
 * the fragment's event bus, then returns.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.flexspaces.api.SolmeBexConversationVisibilityChangedEvent
import kotlinx.coroutines.CoroutineScope

class ConversationVisibilityNotifier(private val fragment: LegacySolmeBexConversationDetailFragment) : suspend (CoroutineScope) -> Unit
{
  override suspend fun invoke(scope: CoroutineScope) {
    fragment.getEventBus().send(SolmeBexConversationVisibilityChangedEvent(true))
  }
}
