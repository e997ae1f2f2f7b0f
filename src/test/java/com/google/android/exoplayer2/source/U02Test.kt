/*
 * Exercises u0_2 instances chosen by an integer. Once a MainActivity is set up, the one built with
 * 0 answers accept(null) with true, and the others rebuild ExoPlayer objects from Bundles.
 */
package com.google.android.exoplayer2.source

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.exoplayer2.video.VideoSize
import com.syrino.android.contexts.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class U02Test {

    @Test
    fun backVariantGoesBackAndAnswersHandled() {
        // The activity is created only for its side effects; the returned instance is not used.
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(true, u0_2(0).accept(null))
    }

    @Test
    fun bundlesReadBackWithTheLibraryKeys() {
        val cue = Cue.Builder().setText("hi").setLine(0.5f, Cue.LINE_TYPE_FRACTION).setTextSize(0.1f, Cue.TEXT_SIZE_TYPE_FRACTIONAL)
            .setSize(0.4f).setWindowColor(7).setShearDegrees(3f).build()
        // Each case round-trips through the library's toBundle, so equality shows which number
        // reads which type: 7 Cue, 5 VideoSize, 15 ColorInfo, 10 SelectionOverride, 0 TrackGroup,
        // 1 TrackGroupArray.
        assertEquals(cue, u0_2(7).fromBundle(cue.toBundle()))
        val size = VideoSize(640, 480, 90, 1.5f)
        assertEquals(size, u0_2(5).fromBundle(size.toBundle()))
        val color = ColorInfo(1, 2, 6, byteArrayOf(1))
        assertEquals(color, u0_2(15).fromBundle(color.toBundle()))
        val override = DefaultTrackSelector.SelectionOverride(2, intArrayOf(0, 1), 3)
        assertEquals(override, u0_2(10).fromBundle(override.toBundle()))
        val group = TrackGroup("g", Format.Builder().setId("f").build())
        assertEquals(group, u0_2(0).fromBundle(group.toBundle()))
        assertEquals(TrackGroupArray(group), u0_2(1).fromBundle(TrackGroupArray(group).toBundle()))
    }
}
