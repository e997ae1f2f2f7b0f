/*
 * Forwards node-level, network-level and individual chat-control changes from the fragment's event
 * bus to the fragment's matching update method while the calling coroutine runs.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.extensions.getEventBus
import kotlinx.coroutines.CoroutineScope

class ConversationEventSubscriber(private val fragment: LegacySolmeBexConversationDetailFragment) : suspend (CoroutineScope) -> Unit
{
  override suspend fun invoke(scope: CoroutineScope) {
    with(fragment.getEventBus()) {
      // The collect call keeps this method suspended while events arrive, and events of any other
      // type match no branch and are dropped.
      subscribe().collect { event ->
        when (event) {
          is NodeChatStateChangedEvent -> {
            fragment.updateNodeChatEnabledState(event.currentState)
          }
          is NetworkChatStateChangedEvent -> {
            fragment.updateNetworkChatEnabledState(event.currentState)
          }
          is IndividualChatControlChangedEvent -> {
            fragment.updateIndividualChatControl(event.chatControl)
          }
        }
      }
    }
  }
}
