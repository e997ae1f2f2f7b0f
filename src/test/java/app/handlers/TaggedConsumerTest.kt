/*
 * Checks how TaggedConsumer routes a value by its tag. Tags 1 and 2 treat the value as an optional
 * picked file and forward it only when it holds an image. Tag 3 forwards a fetched GIF as its
 * full-size form. Each consumer wraps a plain callback that records what it receives, so the
 * assertions read straight from that record.
 */
package app.handlers

import android.net.Uri
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.features.media.data.LocalFileInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaggedConsumerTest {
    /** Tags 1 and 2 hand on a picked image only; an empty pick or another file type is dropped. */
    @Test
    fun imageChooserHandsOnImagesOnly() {
        val got = mutableListOf<Any?>()
        val image = LocalFileInfo(Uri.parse("content://media/1"), "image/png")
        // Both tags get the same three inputs: a PNG, an MP4 and an empty pick. The expected list
        // [image, image] therefore means each tag forwarded exactly one value, the PNG.
        for (tag in listOf(1, 2)) {
            val consumer = TaggedConsumer(tag, MNConsumer<Any?> { got += it })
            consumer.accept(MNOptional(image))
            consumer.accept(MNOptional(LocalFileInfo(Uri.parse("content://media/2"), "video/mp4")))
            consumer.accept(MNOptional<LocalFileInfo>(null))
        }
        assertEquals(listOf(image, image), got)
    }

    /** Tag 3 hands on a fetched GIF's full-size file. */
    @Test
    fun fetchedGifBecomesItsFullSizeFile() {
        var gif: GifData? = null
        // The map holds two formats, and the assertion expects the "gif" entry ("full.gif") to
        // become originalUrl, not "tinygif".
        val tenor = TenorGifData("7", mapOf("tinygif" to TenorGifData.MediaFormat("t.gif"), "gif" to TenorGifData.MediaFormat("full.gif")))
        TaggedConsumer(3, MNConsumer<GifData> { gif = it }).accept(tenor)
        assertEquals("full.gif", gif?.originalUrl)
    }
}
