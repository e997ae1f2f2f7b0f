package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.UuidGenerator
import timber.log.Timber

/**
 * One analytics event: subclasses name its action, object and target; [logEvent] sends its
 * [getEventLogBody] to the REST API's event log.
 */
abstract class AnalyticEventModel {
    abstract val action: Action
    abstract val eventName: String
    abstract val objectType: ObjectType?
    abstract val objectId: String?
    open val targetType: ObjectType? = null
    open val targetId: String? = null

    /** The space the event happened in, if any. */
    private var spaceId: Long? = null

    fun withSpaceId(spaceId: Long?) {
        this.spaceId = spaceId
    }

    /** Who logged the event when no user is signed in; null names the signed-in user. */
    private var visitorId: String? = null

    /** The visitor is the device, by its UUID. */
    fun withUuidOnlyVisitorId() {
        visitorId = UuidGenerator.getUuid()
    }

    /** The visitor is the device (its UUID) looking at the network being joined ("uuid:networkId"). */
    fun withUuidAndIntermediateNetworkVisitorId() {
        visitorId = "${UuidGenerator.getUuid()}:${AppSession.intermediateNetwork.id}"
    }

    open fun getEventLogBody(): EventLogBody = EventLogBody(
        EventLogBody.Event(
            eventName,
            action.name.lowercase(),
            objectType?.type,
            objectId,
            targetType?.type,
            targetId,
            EventLogBody.Properties(spaceId = spaceId)
        ),
        visitorId
    )

    open fun logEvent() {
        NetworkPresenter.createEventLog(getEventLogBody(), { Timber.d("Logged: %s", eventName) }) {
            Timber.w("Could not log %s: %s", eventName, it)
        }
    }
}
