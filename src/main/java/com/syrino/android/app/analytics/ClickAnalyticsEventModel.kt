package com.syrino.android.app.analytics

/**
 * A click worth counting: "clicked [ClickEvent]" (or a [description] of it) on an object of
 * [objectType] (else [impressionObjectType], the funnel or list it belongs to), optionally in the
 * space [owningSpaceID] of [owningSpaceType] as its target.
 */
class ClickAnalyticsEventModel(
    clickEvent: ClickEvent,
    description: String? = null,
    objectType: ObjectType? = null,
    impressionObjectType: ObjectType? = null,
    owningSpaceType: ObjectType? = null,
    owningSpaceID: String? = null
) : AnalyticEventModel() {
    override val action: Action = Action.CLICK
    override val eventName: String = description ?: "${action.pastTenseAction} ${clickEvent.clickEventName}"
    override val objectType: ObjectType? = objectType ?: impressionObjectType
    override val objectId: String? = clickEvent.clickEventName
    override val targetType: ObjectType? = owningSpaceType
    override val targetId: String? = owningSpaceID
}
