package com.syrino.android.features.chat.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.events.Event
import com.syrino.android.features.chat.api.events.ToggleIndividualPrivateChatControlEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Tells a screen when private chat is switched on or off: while [subscribeToEvent]'s owner is at
 * least at its state, each [TogglePrivateChatEvent] on the app's event bus hands the network's new
 * setting to the listener; the form with an explicit state hands over every private-chat event
 * (network, individual control, or one member's setting) itself.
 */
class TogglePrivateChatHandler {

    fun subscribeToEvent(owner: LifecycleOwner, onEvent: (Boolean) -> Unit) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MBApplication.eventBus.events.filterIsInstance<TogglePrivateChatEvent>().collect { onEvent(it.privateChat) }
            }
        }
    }

    fun subscribeToEvent(owner: LifecycleOwner, state: Lifecycle.State, onEvent: (Event) -> Unit) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                MBApplication.eventBus.events.filter {
                    it is TogglePrivateChatEvent || it is ToggleIndividualPrivateChatControlEvent || it is ToggleMemberPrivateChatEvent
                }.collect { onEvent(it) }
            }
        }
    }
}
