/*
 * Logs analytics event models and reads them back from the local server's event_logs collection.
 * Each test starts the servers, calls logEvent and polls until the entry appears. It then checks
 * the name, object and target fields, and the two nested levels of properties. The last test also
 * checks that a screen view is logged once until its lockout is cleared.
 */
package com.syrino.android.app.analytics

import com.google.gson.JsonObject
import com.syrino.android.data.models.VideoSource
import com.syrino.android.presenters.utils.UuidGenerator
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsEventsTest {

    /**
     * Polls the log until an event with this name exists and returns the latest one. found keeps
     * the result of the last poll, so it is null if await returned without a match.
     */
    private fun logged(name: String): JsonObject? {
        var found: JsonObject? = null
        Servers.await { found = Servers.get("event_logs").asJsonArray.map { it.asJsonObject.getAsJsonObject("event") }
            .lastOrNull { it["name"].asString == name }; found != null }
        return found
    }

    @Test
    fun logsAShareWithItsSpaceAndChannel() {
        Servers.start()
        ShareAnalyticsEventModel(ShareEvent.MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK, objectType = ObjectType.SHARE)
            .apply { owningSpaceId = 5; analyticsChannel = "referral link" }.logEvent()
        val event = logged("shared members explore empty space invite link")!!
        assertEquals("members explore empty space invite link", event["object_id"].asString)
        assertEquals(5, event.getAsJsonObject("properties")["owning_space_id"].asLong)
        // owning_space_id sits in the first properties object, while the channel sits one level
        // deeper.
        assertEquals("referral link", event.getAsJsonObject("properties").getAsJsonObject("properties")["channel"].asString)
    }

    @Test
    fun logsAVideoPlayWithItsAssetPostAndComment() {
        Servers.start()
        PlayVideoAnalyticsEventModel(PlayVideoEvent.VIDEO_PLAYER_WITH_CAPTIONS, VideoSource("video/mighty", "", videoAssetId = 77, spaceId = 3, spaceContextId = 4, postId = 12, commentId = 13)).logEvent()
        val event = logged("played video_player_with_captions")!!
        assertEquals("77", event["target_id"].asString)
        assertEquals("asset", event["target_type"].asString)
        val properties = event.getAsJsonObject("properties")
        // Space and context-space ids are read from the first properties level; post and comment
        // ids come from the nested one.
        assertEquals(listOf(3L, 4L, 12L, 13L), listOf(properties["space_id"].asLong, properties["context_space_id"].asLong,
            properties.getAsJsonObject("properties")["post_id"].asLong, properties.getAsJsonObject("properties")["comment_id"].asLong))
    }

    @Test
    fun logsAScreenViewOnceUntilTheLockoutIsClearedWithTheVisitorsDevice() {
        Servers.start()
        fun logs() = Servers.get("event_logs").asJsonArray.map { it.asJsonObject }
            .filter { it.getAsJsonObject("event")["name"].asString == "viewed plan_reselection" }
        val before = logs().size
        val model = ViewScreenAnalyticsEventModel.createEventModelNoUserSession(ViewScreenEvent.PLAN_RESELECTION, ObjectType.MEMBER_FUNNEL)
        model.logEvent()
        model.logEvent()
        Servers.await { logs().size > before }
        // A condition that never holds makes await run for its whole 500 wait. This gives a
        // second, locked-out upload time to show up before the count is checked.
        Servers.await(500) { false }
        assertEquals(before + 1, logs().size)
        assertEquals("member_funnel", logs().last().getAsJsonObject("event")["object_type"].asString)
        assertEquals(UuidGenerator.getUuid(), logs().last()["visitor_id"].asString)
        model.clearEventLockout()
        model.logEvent()
        Servers.await { logs().size == before + 2 }
        assertEquals(before + 2, logs().size)
    }
}
