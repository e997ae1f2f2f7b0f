package com.syrino.android.features.media.video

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
}
