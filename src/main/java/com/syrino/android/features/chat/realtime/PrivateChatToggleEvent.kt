/*
 * Handles three realtime private-chat updates by name. Each payload is deserialized, applied to
 * the held network or user model, then sent again as a typed event on the event bus. The model
 * update runs on the calling thread, while the bus send is launched in the given scope, so local
 * state has already changed when listeners receive the event.
 */
package com.syrino.android.features.chat.realtime

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.ToggleIndividualPrivateChatControlEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PrivateChatToggleEvent(
        private val eventBus: Message.Bus<Event>,
        private val scope: CoroutineScope,
        private val network: Network,
        private val user: User) : RealtimeEvent()
{
  override fun parseAndProcess(eventName: String, json: String) {
    // Events that arrive before the application is ready are dropped here and are not applied to
    // any model.
    if (!isApplicationReady()) return

    when (eventName) {
      "update_network_private_chat" -> {
        val data = JsonConverter.deserializePrivateChatUpdatedData(json)
        network.togglePrivateChat(data.privateChat)
        val event = TogglePrivateChatEvent(data.privateChat)
        // The send runs in a new coroutine, so this method returns without waiting for delivery.
        scope.launch {
          eventBus.send(event)
        }
      }
      "update_members_private_chat_control" -> {
        val data = JsonConverter.deserializePrivateChatUpdatedData(json)
        network.toggleIndividualPrivateChatControl(data.individualPrivateChatControl)
        val event = ToggleIndividualPrivateChatControlEvent(data.individualPrivateChatControl)
        scope.launch {
          eventBus.send(event)
        }
      }
      "update_member_private_chat" -> {
        val data = JsonConverter.deserializePrivateChatUpdatedData(json)
        // Only the current user's own model is changed, but the event is sent whatever user id the
        // payload names.
        if (user.id == data.userId) {
          user.togglePrivateChat(data.privateChat)
        }
        val event = ToggleMemberPrivateChatEvent(data.privateChat, data.userId)
        scope.launch {
          eventBus.send(event)
        }
      }
    }
  }

  override fun getEvents(): Array<String> {
    // These names must match the branch strings in parseAndProcess, since a name with no branch
    // falls through the when and does nothing.
    return arrayOf("update_network_private_chat", "update_members_private_chat_control", "update_member_private_chat")
  }
}
