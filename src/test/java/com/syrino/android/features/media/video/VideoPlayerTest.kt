package com.syrino.android.features.media.video

import com.sun.net.httpserver.HttpServer
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.fragments.VideoPlayerFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {

    @Test
    fun anUnreachableAccessControlledStreamIsRefetchedTwiceMoreThenFails() {
        Servers.start()
        Servers.send("POST", "video_assets", """{"id": 3, "streaming_uri": "http://127.0.0.1:9/v.mp4", "streaming_mime_type": "video/mp4"}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val source = VideoSource("video/mighty", "http://127.0.0.1:9/v.mp4", videoAssetId = 3, streamingUri = "http://127.0.0.1:9/v.mp4")
        val fragment = VideoPlayerFragment.create(source).also { it.show() }
        Servers.await(20000) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); fragment.status?.state == 900 }
        assertEquals(900, fragment.status?.state)
        assertEquals(3, source.streamingFetchCount)
    }

    /** #14 J8: once the player is ready, ExoPlayerProxy logs the play once, with its asset, space and post (a second of silence as the stream). */
    @Test
    fun aReadyStreamLogsItsPlayOnce() {
        Servers.saveSession() // a signed-in start, over (awaitLanding) before the player shows
        val wav = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + 16000); put("WAVEfmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            putInt(8000); putInt(16000); putShort(2); putShort(16); put("data".toByteArray()); putInt(16000)
        }.array()
        val media = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, wav.size.toLong()); it.responseBody.use { o -> o.write(wav) } }
            start()
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.awaitLanding()
        val fragment = VideoPlayerFragment.create(VideoSource("video/mp4", "http://127.0.0.1:${media.address.port}/a.wav", videoAssetId = 41, postId = 8, spaceId = 3))
        fragment.show()
        fun plays() = Servers.get("event_logs").asJsonArray.map { it.asJsonObject }
            .filter { it["event"].asJsonObject.let { e -> e["name"].asString.startsWith("played") && e["target_id"].asString == "41" } }
        Servers.await { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); fragment.status?.state == 20 && plays().isNotEmpty() }
        media.stop(0)
        val properties = plays().single().getAsJsonObject("event").getAsJsonObject("properties")
        assertEquals(listOf(3L, 8L), listOf(properties["space_id"].asLong, properties.getAsJsonObject("properties")["post_id"].asLong))
        // The stand-in's store outlives this test: drop the event, so AnalyticsEventsTest finds its own plays.
        plays().forEach { Servers.send("DELETE", "event_logs/${it["id"].asString}", "{}") }
    }
}
