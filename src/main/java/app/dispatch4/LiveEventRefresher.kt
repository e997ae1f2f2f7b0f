/*
 * Only a GlobalLiveSpacesEvent makes the fragment refresh its live events; every other event is
 * ignored.
 */
package app.dispatch4

import com.syrino.android.app.events.Event
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent

suspend fun refreshLiveEvent(event: Event, fragment: EventsFragment) {
    if (event is GlobalLiveSpacesEvent) {
        fragment.refreshLiveEvents()
    }
}
