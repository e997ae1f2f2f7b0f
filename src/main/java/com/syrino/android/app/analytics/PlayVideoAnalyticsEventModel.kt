/*
 * Builds a play-video analytics event from a PlayVideoEvent and a VideoSource. The init block
 * fixes the action as PLAY, names the video player as the object and the asset as the target.
 * getEventLogBody then adds the source's space context, post and comment ids to the body built by
 * the base class.
 */
package com.syrino.android.app.analytics

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.models.VideoSource

@StabilityInferred(parameters = 0)
class PlayVideoAnalyticsEventModel(
  playVideoEvent: PlayVideoEvent,
  private val videoSource: VideoSource
) : AnalyticEventModel() {
  override var action: Action
  override var eventName: String

  override val objectType: ObjectType
  override val objectId: String

  override val targetType: ObjectType
  override val targetId: String

  init {
    withSpaceId(videoSource.spaceId)

    action = Action.PLAY
    // The name is the action's past tense, a space, then the event's name, so action must be
    // assigned before this line.
    eventName = "${action.pastTenseAction} ${playVideoEvent.eventName}"

    objectId = playVideoEvent.eventName
    objectType = ObjectType.VIDEO_PLAYER

    targetId = videoSource.videoAssetId.toString()
    targetType = ObjectType.ASSET
  }

  override fun getEventLogBody(): EventLogBody {
    val eventLogBody = super.getEventLogBody()

    val eventProperties = eventLogBody.event?.properties

    // When the base body has no event or properties, it is returned unchanged; post and comment
    // ids are set only if a properties object exists.
    if (eventProperties != null) {
      eventProperties.contextSpaceId = videoSource.spaceContextId
      eventProperties.propertiesObject?.let { propertiesObject ->
        propertiesObject.postId = videoSource.postId
        propertiesObject.commentId = videoSource.commentId
      }
    }

    return eventLogBody
  }
}
