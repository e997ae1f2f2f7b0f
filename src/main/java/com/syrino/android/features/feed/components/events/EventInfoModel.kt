package com.syrino.android.features.feed.components.events

import com.syrino.android.data.models.Event
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * What an [EventInfoComposite] shows of [event]. The link row's label follows whether the
 * member's event pass was fetched, as last read by [signalStateChanged].
 */
class EventInfoModel(val event: Event) : BaseComponentModel() {
    var hasEventPass = event.hasEventPass
        private set

    /** Whether the rows are shown on the event's own screen, where tapping them does nothing. */
    var isDetailMode = false

    /** Reads the event's state again (e.g. once its pass was fetched); returns this model. */
    fun signalStateChanged(): EventInfoModel {
        hasEventPass = event.hasEventPass
        return this
    }
}
