package com.syrino.android.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.app.events.Event
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** The app's event bus ([MBApplication.eventBus]) as seen from [owner], a screen. */
class LifecycleEventBus(private val owner: LifecycleOwner) {

    /** Sends [event] to every subscriber. */
    suspend fun send(event: Event) = MBApplication.eventBus.send(event)

    /** The events sent from now on. */
    fun subscribe(): Subscription = Subscription(owner, MBApplication.eventBus.events)

    /** Events on the bus, collected in the owner's lifecycle. */
    class Subscription(private val owner: LifecycleOwner, flow: Flow<Event>) : Flow<Event> by flow {

        /** Runs [action] for each event while the owner is at least in [state]. */
        fun collectOnLifecycle(state: Lifecycle.State, action: suspend (Event) -> Unit) {
            owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(state) { collect { action(it) } }
            }
        }
    }
}

/** The app's event bus, tied to this screen's lifecycle. */
fun LifecycleOwner.getEventBus() = LifecycleEventBus(this)

/** The app's event bus, tied to this screen's lifecycle (as [getEventBus]). */
val LifecycleOwner.eventBus: LifecycleEventBus @JvmName("lifecycleEventBus") get() = getEventBus()
