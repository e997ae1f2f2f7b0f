package com.syrino.android.app.realtime.events

import app.dispatch3.CallbackTask
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.deserializeInto
import kotlinx.coroutines.CoroutineScope

/** Realtime listener for members' activity: a "feed_update" (a post created or changed) updates the feed in [scope]. */
class UserActivityEvent(val scope: CoroutineScope) : RealtimeEvent() {

    override fun parseAndProcess(eventName: String, json: String) {
        json.deserializeInto(FeedUpdateData::class.java)?.let { CallbackTask(10, this, it).run() }
    }

    override fun getEvents(): Array<String> = arrayOf("feed_update")
}
