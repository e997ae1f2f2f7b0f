package com.syrino.android.features.chat.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Tells a screen when the network switches private chat on or off: while [subscribeToEvent]'s
 * owner is at least at its state, each [TogglePrivateChatEvent] on the app's event bus hands the
 * new setting to the listener.
 */
class TogglePrivateChatHandler {

    fun subscribeToEvent(
        owner: LifecycleOwner,
        state: Lifecycle.State = Lifecycle.State.STARTED,
        onEvent: (Boolean) -> Unit
    ) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                MBApplication.eventBus.events.filterIsInstance<TogglePrivateChatEvent>().collect { onEvent(it.privateChat) }
            }
        }
    }
}
