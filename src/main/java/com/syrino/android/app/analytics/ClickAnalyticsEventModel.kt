package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody

/**
 * A tap on a control ([clickEvent]) of [objectType] (else [impressionObjectType], the funnel or list it
 * belongs to); [description] names the event when given (e.g. "enabled background blur in
 * livestream"), and the space that owns the control is its target.
 */
open class ClickAnalyticsEventModel(
    clickEvent: ClickEvent,
    override val action: Action = Action.CLICK,
    description: String? = null,
    objectType: ObjectType? = null,
    override val objectId: String? = clickEvent.clickEventName,
    owningSpaceType: ObjectType? = null,
    private val owningSpaceID: String? = null,
    impressionObjectType: ObjectType? = null,
) : AnalyticEventModel() {
    override val objectType: ObjectType? = objectType ?: impressionObjectType
    override val eventName: String = description ?: "${action.pastTenseAction} ${clickEvent.clickEventName}"
    override val targetType: ObjectType? = owningSpaceType
    override val targetId: String? = owningSpaceID

    override fun getEventLogBody(): EventLogBody = super.getEventLogBody().also {
        it.event?.properties?.owningSpaceId = owningSpaceID?.toLongOrNull()
    }
}
