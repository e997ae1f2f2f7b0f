/*
 * Shows `ReadyToGoFragment` directly through the navigator, on a device that has one front camera,
 * and edits its controls. Each control writes straight into the `LiveBroadcast` model passed to
 * `create`, so the assertions read the model rather than the views. The no-op action and consumers
 * keep the fragment's callbacks from doing anything.
 */
package com.syrino.android.features.live

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class ReadyToGoFragmentTest {

    /**
     * Flattens the view tree in pre-order, with the root first, and gives an empty list for a null
     * view.
     */
    private fun views(view: View?): List<View> =
        listOfNotNull(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * The tree is re-read on every call, so views inflated after an earlier call are still found.
     */
    private fun screen() = views(FragmentNavigator.currentFragment?.view)

    /**
     * `isShown` also requires every ancestor to be visible, so text in a hidden row does not
     * count.
     */
    private fun shown(text: String) = screen().any { it is TextView && it.isShown && it.text.toString() == text }

    /** The livestream's title, recording and camera mirroring are set on the screen; the boost usage row shows once loaded. */
    @Test
    fun theLivestreamIsSetUpBeforeGoingLive() {
        Servers.start()
        val cameras = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Registers camera id "1" facing front so the fragment has exactly one camera to list.
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        })
        // Main activity setup gives the navigator a host for `show()`.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppSession.currentNetwork = Network.from(NetworkData(1, "Explorers Club"))
        // The broadcast object is shared with the fragment and holds every setting the screen
        // changes.
        val broadcast = LiveBroadcast(LiveSpace(21))
        ReadyToGoFragment.create(broadcast, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer(), RxUtil.getEmptyConsumer()).show()
        // Used as the sign that loading is finished: the boost usage row appears only once the
        // server data has arrived.
        Servers.await { shown("Engagement boosts used this month") }
        // `single()` asserts the screen has exactly one text field, the title.
        screen().filterIsInstance<EditText>().single().setText("Morning run")
        screen().filterIsInstance<CheckBox>().first { it.text.toString() == "Record this livestream" }.performClick()
        // Tapped by its label; after the tap the model reports the camera as not mirrored.
        screen().filterIsInstance<TextView>().first { it.text.toString() == "Mirror camera" }.performClick()
        // With one registered camera there is one radio button, and it starts checked.
        assertTrue(screen().filterIsInstance<RadioButton>().single().isChecked)
        assertEquals("Morning run", broadcast.title)
        assertTrue(broadcast.shouldRecord)
        assertFalse(broadcast.isCameraMirrored)
    }
}
