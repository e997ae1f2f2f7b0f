package com.syrino.android.app.analytics.legacy

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.network.NetworkPresenter
import timber.log.Timber

/**
 * The older way of logging analytics: an event given as plain strings (name, action, object type
 * and id), sent to the REST API's event log like the event models. The Google Analytics style
 * calls (screens; category, action, label) go to the same log, no GA library being in the app.
 */
object LegacyAnalytics {

    /** Logs [name]: [action] on the object [objectType] [objectId], in the space [spaceId] if given. */
    @JvmStatic
    @JvmOverloads
    fun sendEvent(name: String, action: String, objectType: String, objectId: String, spaceId: Long? = null) =
        send(EventLogBody.Event(name, action, objectType, objectId, null, null, EventLogBody.Properties(spaceId = spaceId)))

    /** Logs a share [name] of [objectType] [objectId] through [channel] (e.g. "referral link") from [owningSpaceId]. */
    @JvmStatic
    fun sendSharedEvent(name: String, action: String, objectType: String, objectId: String, channel: String, owningSpaceId: Long) =
        send(EventLogBody.Event(name, action, objectType, objectId, null, null,
            EventLogBody.Properties(owningSpaceId = owningSpaceId, propertiesObject = EventLogBody.PropertiesObject(channel = channel))))

    /** Logs that the screen [screenName] was shown. */
    @JvmStatic
    fun sendGAScreen(screenName: String) = sendEvent("viewed $screenName", "view", "screen", screenName)

    /** Logs a user interaction of [category] (e.g. "user_gesture_interaction"): [action] on [label]. */
    @JvmStatic
    fun sendGAEvent(category: String, action: String, label: String) = sendEvent("$action $label", action, category, label)

    /** Logs that the cards [ids] were seen; [onSent] runs once the log is taken. */
    @JvmStatic
    fun sendCardImpressionsEvent(ids: List<String>, onSent: MNAction) =
        send(EventLogBody.Event("card impressions", "impression", "card", ids.joinToString(","), null, null, null), onSent)

    /** Logs that the ads [ids] were seen; [onSent] runs once the log is taken. */
    @JvmStatic
    fun sendAdImpressionsEvent(ids: List<String>, onSent: MNAction) =
        send(EventLogBody.Event("ad impressions", "impression", "advertisement", ids.joinToString(","), null, null, null), onSent)

    private fun send(event: EventLogBody.Event, onSent: MNAction? = null) {
        NetworkPresenter.createEventLog(EventLogBody(event), { Timber.d("Logged: %s", event.name); MNCallback.safeInvoke(onSent) }) {
            Timber.w("Could not log %s: %s", event.name, it)
        }
    }
}
