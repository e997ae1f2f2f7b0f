/*
 * Runs the gallery path of CameraFragment twice through pickAndSave. Each run opens the camera for
 * a user, presses Gallery, answers the started activity with a small PNG file and presses Done.
 * For user 1, the avatar_url stored by Servers should point at an uploaded image and navigation
 * should leave the camera. For user 99, the save is expected to fail, show an error dialog and
 * keep the same camera fragment current.
 */
package com.syrino.android.features.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.testing.Servers
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CameraFragmentTest {
    /**
     * Depth-first search for the first TextView whose text equals the label exactly; a null root
     * gives null, so it can be called on a view or dialog that does not exist yet.
     */
    private fun find(v: View?, text: String): View? = if (v is TextView && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /** Opens the camera for user [userId], picks a photo from the gallery and taps "Done". */
    private fun pickAndSave(activity: MainActivity, userId: Long): CameraFragment {
        // The current user decides whose record Done updates, so it is set before the camera
        // opens.
        AppSession.currentUser = User.from(UserData(id = userId))
        val camera = CameraFragment.createForExistingUser(true).also { it.show() }
        // Running pending main-thread work lets the camera build its view before it is searched.
        shadowOf(Looper.getMainLooper()).idle()
        find(camera.view, "Gallery")!!.performClick()
        // A 4x4 ARGB bitmap saved as PNG at quality 100 gives a real image file for the picker
        // result to point at.
        val photo = File(activity.cacheDir, "me.png").apply { outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Answers the intent that Gallery started with RESULT_OK and the file URI; the fragment
        // should decode that file into the model's bitmap.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertTrue(camera.cameraComponent.model.bitmap != null)
        find(camera.view, "Done")!!.performClick()
        return camera
    }

    @Test
    fun aPhotoPickedFromTheGalleryIsSavedAsTheAvatarOnDoneAndAFailedSaveKeepsTheCamera() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        pickAndSave(activity, 1)
        Servers.await { Servers.get("users/1").asJsonObject["avatar_url"].asString.contains("/api/images/") && FragmentNavigator.getCurrentFragment() !is CameraFragment }

        val camera = pickAndSave(activity, 99)
        // The latest dialog is null until the error shows; find then gets null, and the wait keeps
        // polling.
        Servers.await { find(ShadowDialog.getLatestDialog()?.window?.decorView, "Something went wrong") != null }
        assertTrue(FragmentNavigator.getCurrentFragment() === camera)
    }
}
