/*
 * Models a screen-view event that logs at most once until clearEventLockout is called. The two
 * companion factories build the same event but set the visitor id from a UUID alone, or from a
 * UUID and an intermediate network.
 */
package com.syrino.android.app.analytics

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ViewScreenAnalyticsEventModel @JvmOverloads constructor(
  viewScreenEvent: ViewScreenEvent,
  override val objectType: ObjectType,
  override val objectId: String? = viewScreenEvent.screenName
) : AnalyticEventModel() {
  override val action: Action =  Action.VIEW
  override val eventName: String = "${action.pastTenseAction} ${viewScreenEvent.screenName}"

  private var eventLocked = false

  override fun logEvent() {
    if (!eventLocked) {
      // The flag is set before delegating, so any further call, even one made while super.logEvent
      // is still running, is dropped.
      eventLocked = true

      super.logEvent()
    }
  }

  /**
   * Re-arms logEvent so that its next call logs again.
   */
  fun clearEventLockout() {
    eventLocked = false
  }

  companion object {
    fun createEventModelNoUserSession(viewScreenEvent: ViewScreenEvent, objectType: ObjectType): ViewScreenAnalyticsEventModel {
      val eventModel = ViewScreenAnalyticsEventModel(viewScreenEvent, objectType)
      eventModel.withUuidOnlyVisitorId()
      return eventModel
    }

    fun createEventModelWithIntermediateNetwork(viewScreenEvent: ViewScreenEvent, objectType: ObjectType): ViewScreenAnalyticsEventModel {
      val eventModel = ViewScreenAnalyticsEventModel(viewScreenEvent, objectType)
      eventModel.withUuidAndIntermediateNetworkVisitorId()
      return eventModel
    }
  }
}
