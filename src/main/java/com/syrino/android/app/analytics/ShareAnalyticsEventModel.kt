/*
 * Models a share analytics event whose constructor defaults derive the action, name and object id
 * from the given ShareEvent. getEventLogBody copies owningSpaceId and analyticsChannel into the
 * base body's properties, so they must be set before the body is built.
 */
package com.syrino.android.app.analytics

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.analytics.json.body.EventLogBody

@StabilityInferred(parameters = 0)
open class ShareAnalyticsEventModel(
  shareEvent: ShareEvent,

  override val action: Action = Action.SHARE,
  override val eventName: String = "${action.pastTenseAction} ${shareEvent.shareEventName}",

  override val objectType: ObjectType?,
  override val objectId: String? = shareEvent.shareEventName,

  override val targetType: ObjectType? = null,
  override val targetId: String? = null
) : AnalyticEventModel() {
  var owningSpaceId: Long? = null
  var analyticsChannel: String? = null

  override fun getEventLogBody(): EventLogBody {
    val eventLogBody = super.getEventLogBody()
    val eventProperties = eventLogBody.event?.properties

    if (eventProperties != null) {
      eventProperties.owningSpaceId = owningSpaceId
      eventProperties.propertiesObject?.channel = analyticsChannel
    }

    return eventLogBody
  }
}
