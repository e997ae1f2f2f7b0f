/*
 * Runs `VideoUploadService` through Robolectric's service controller twice on one instance. The
 * handlers are wired before each `startCommand`, and each start has its own id. The test follows
 * the upload from the file path extra through progress callbacks to a stored asset, then checks
 * that `stopSelf` is called with the id of the start that finished. A second start with an empty
 * file takes the error path and must stop its own start id.
 */
package com.syrino.android.features.media

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoUploadServiceTest {
    @Test
    fun theServiceUploadsTheVideoReportingProgressThenStopsForThatStart() {
        Servers.start()
        // Writes 20000 non-empty bytes, enough that the upload reports progress before it
        // finishes.
        val video = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4").apply { writeBytes(ByteArray(20000) { it.toByte() }) }
        // `create()` only runs `onCreate`, so the handlers below can be set before any upload
        // begins.
        val controller = Robolectric.buildService(VideoUploadService::class.java, Intent().putExtra(VideoUploadService.EXTRA_FILE_PATH, video.path)).create()
        val service = controller.get()
        val progress = ArrayList<Int>()
        var uploaded: AssetData? = null
        var command: Command<*>? = null
        // The command handler receives the network command that carries the upload.
        service.onCommandSetHandler = MNConsumer { command = it }
        service.onProgressUpdateHandler = MNConsumer { progress.add(it) }
        service.onSuccessHandler = MNConsumer { uploaded = it }
        // Start id 7 is what the service must pass back to `stopSelf` when it is done.
        controller.startCommand(0, 7)
        Servers.await { uploaded != null }
        assertEquals("clip.mp4", uploaded!!.name)
        assertTrue(Servers.get("video_assets").toString().contains("clip.mp4"))
        // The last progress value must be 100, whatever came before it.
        assertEquals(100, progress.last())
        assertTrue(command != null)
        // `stopSelfId` records the id of the most recent `stopSelf(int)` call, so this shows the
        // first start was stopped.
        assertEquals(7, shadowOf(service).stopSelfId)
        // An empty file is refused: the error reaches onErrorHandler and that start is stopped too.
        var failed = false
        service.onErrorHandler = MNConsumer { failed = true }
        val empty = File(video.parentFile, "empty.mp4").apply { writeBytes(ByteArray(0)) }
        // `withIntent` replaces the controller's intent, so the second start reads the empty
        // file's path.
        controller.withIntent(Intent().putExtra(VideoUploadService.EXTRA_FILE_PATH, empty.path)).startCommand(0, 8)
        Servers.await { failed }
        // The id moving from 7 to 8 shows the failed start was stopped on its own.
        assertEquals(8, shadowOf(service).stopSelfId)
    }
}
