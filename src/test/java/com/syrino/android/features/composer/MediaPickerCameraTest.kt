/*
 * Drives DialogUtil's image chooser on a running MainActivity and checks both camera branches.
 * With the camera permission granted, "Take photo" starts ACTION_IMAGE_CAPTURE, and the returned
 * bitmap reaches the callback as a local file. With it denied, "Record video" requests the
 * permission, and a refusal shows a dialog pointing to the app's settings. A refusal adds nothing
 * to the callback's list.
 */
package com.syrino.android.features.composer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.testing.Servers
import com.syrino.android.ui.utils.DialogUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MediaPickerCameraTest {
    private fun dialogText(text: String): View? = find(ShadowDialog.getLatestDialog()?.window?.decorView, text)
    private fun find(v: View?, text: String): View? = if (v is TextView && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    /**
     * Runs everything posted to the main looper, so dialogs and activity launches happen before
     * the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theMediaPickerOpensTheCameraOnceAllowedAndExplainsARefusal() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val picked = ArrayList<Any?>()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Each value the chooser delivers is appended, so the list's size counts deliveries.
        DialogUtil.showImageChooserDialog { picked.add(it) }
        idle()
        dialogText("Take photo")!!.performClick()
        idle()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // An 8 by 6 bitmap in the "data" extra stands for the camera's reply.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)))
        // The delivered value is an MNOptional holding a LocalFileInfo. Decoding its path gives
        // width 8, which shows that the bitmap was written to a file.
        assertEquals(8, BitmapFactory.decodeFile(((picked.single() as MNOptional<*>).value as LocalFileInfo).uri.path).width)

        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)
        DialogUtil.showImageChooserDialog { picked.add(it) }
        idle()
        dialogText("Record video")!!.performClick()
        idle()
        // The framework does not answer permission requests here, so the test hands the refusal to
        // the activity's callback with the recorded request code.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertNotNull(dialogText("Allow camera access in the app's settings to take photos and videos."))
        // Still one: only the photo was delivered, and the refused video delivered nothing.
        assertEquals(1, picked.size)
    }
}
