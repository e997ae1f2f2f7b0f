package com.syrino.android.app.utils

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.EventPassData
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ZoomHandlerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun joinsInTheBrowserOrOffersTheStoreWithoutTheMeetingApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ZoomHandler.startCall(EventPassData("https://zoom.us/j/42"))
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().single()
        buttons(dialog.requireView()).first { it.text == "Install Zoom" }.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=us.zoom.videomeetings", shadowOf(app).nextStartedActivity.dataString)

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "us.zoom.videomeetings" })
        ZoomHandler.startCall(EventPassData("https://zoom.us/j/42"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://zoom.us/j/42", intent.action to intent.dataString)
    }

    private fun buttons(view: View): List<Button> =
        if (view is Button) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } }.orEmpty()
}
