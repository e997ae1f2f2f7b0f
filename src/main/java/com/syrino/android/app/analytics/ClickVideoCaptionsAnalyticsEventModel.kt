package com.syrino.android.app.analytics

import com.syrino.android.data.models.VideoSource

/**
 * A tap on the video player's captions button ([clickEvent] says on or off), targeting the video
 * asset and logged in the video's space.
 */
class ClickVideoCaptionsAnalyticsEventModel(
    clickEvent: ClickEvent,
    videoSource: VideoSource,
) : AnalyticEventModel() {
    override val action = Action.CLICK
    override val eventName = "${action.pastTenseAction} ${clickEvent.clickEventName}"
    override val objectType = ObjectType.BUTTON
    override val objectId = clickEvent.clickEventName
    override val targetType = ObjectType.ASSET
    override val targetId = videoSource.videoAssetId.toString()

    init {
        withSpaceId(videoSource.spaceId)
    }
}
