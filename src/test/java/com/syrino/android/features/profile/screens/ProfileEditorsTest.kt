package com.syrino.android.features.profile.screens

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import coil.result
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.Servers
import com.syrino.android.ui.views.BadgeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The profile's editing screens, each opened from where the app opens it, typed into and saved. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditorsTest {

    private lateinit var activity: MainActivity

    /** Ada (user 1) signed in to network 1, whose data is [network] as the server has it. */
    private fun start(network: String = """{"is_sso": false}""") {
        Servers.saveSession()
        Servers.send("PUT", "networks/1", network)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding()
    }

    private fun views(view: View = activity.window.decorView): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The views of the screen and of the dialogs over it. */
    private fun allViews() = views() + dialogs().mapNotNull { it.dialog?.window?.decorView }.flatMap { views(it) }

    private fun shown(text: String) = allViews().filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    private fun tap(text: String) {
        Servers.await { shown(text) != null }
        var view: View = shown(text)!!
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }

    private fun type(text: String) {
        Servers.await { allViews().any { it is EditText && it.isShown } }
        allViews().filterIsInstance<EditText>().last { it.isShown }.setText(text)
    }

    private fun user() = Servers.get("users/1").asJsonObject

    /** The own profile's bio prompt opens the bio screen; Save commits the typed bio and closes it (SwitchAction 2). */
    @Test
    fun addAShortBioFromTheProfile() {
        start()
        FragmentNavigator.showFragment(ProfileFragment.createForCurrentUser())
        tap("Add a short bio")
        type("Sails on weekends.")
        tap("Save")
        Servers.await { FragmentNavigator.currentFragment is ProfileFragment }
        assertEquals("Sails on weekends.", user()["short_bio"].asString)
        Servers.send("PUT", "users/1", """{"short_bio": ""}""")
    }

    /**
     * The About me prompt opens the introduction screen; AI drafts it from the typed topics (CallbackTask 13 frees
     * Suggest), "Use it" takes the draft, Save commits it, rates the AI interaction and closes (SwitchAction 0).
     */
    @Test
    fun writeTheIntroductionWithAnAiSuggestion() {
        start()
        FragmentNavigator.showFragment(ProfileFragment.createForCurrentUser())
        tap("Tell people about yourself")
        tap("Suggest with AI")
        type("a hike")
        tap("Suggest")
        Servers.await { shown("Sunset hike") != null }
        tap("Use it")
        Servers.await { FragmentNavigator.currentFragment is AddIntroFragment }
        tap("Save")
        Servers.await { FragmentNavigator.currentFragment is ProfileFragment }
        assertEquals("Sunset hike", user()["introduction"].asString)
        val rating = Servers.get("ai_interaction_ratings").asJsonArray.last().asJsonObject
        assertEquals("Post", rating["content_type"].asString)
        assertTrue(Servers.get("ai_interactions").asJsonArray.any { it.asJsonObject["id"] == rating["ai_interaction_id"] })
        Servers.send("PUT", "users/1", """{"introduction": ""}""")
    }

    /** With segments on, the own profile's segment badge (her primary segment) opens the picker; the typed term narrows it, a tap saves (SwitchAction 6). */
    @Test
    fun pickASegmentFromTheProfile() {
        start()
        FragmentNavigator.showFragment(ProfileFragment.createForCurrentUser())
        Servers.await { shown("Cohort") != null }
        val all = views()
        val badge = all.drop(all.indexOf<View>(shown("Cohort")!!)).first { it is BadgeView } as BadgeView
        assertEquals("Early Bird", badge.text.toString())
        badge.performClick()
        type("bird")
        tap("Early Bird")
        Servers.await { FragmentNavigator.currentFragment is ProfileFragment }
        assertEquals("Early Bird", user()["primary_segment_name"].asString)
    }

    /**
     * The editor's cover photo row opens its dialog; the gallery's photo (OnboardingCallback 27) is saved and the dialog
     * closes (SwitchAction 3). On a single-sign-on network the editor's sync row opens the SSO dialog, whose Sync
     * (SwitchActionConsumer 0) closes it (SwitchAction 4).
     */
    @Test
    fun setTheCoverPhotoAndSyncTheSsoProfile() {
        start("""{"is_sso": true}""")
        FragmentNavigator.showFragment(ProfileEditFragment.create())
        tap("Choose a cover photo")
        tap("Choose from gallery")
        val photo = Uri.parse("content://photos/1")
        shadowOf(activity.contentResolver).registerInputStream(photo, "jpeg".byteInputStream())
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        Servers.await { user()["cover_photo"] != null && dialogs().none { it is CoverPhotoDialog } }
        assertTrue(user()["cover_photo"].asString.endsWith("anBlZw=="))
        tap("Update your profile from your sign-in account")
        tap("Sync")
        Servers.await { dialogs().none { it is SSOProfileDialog } }
        Servers.send("PUT", "networks/1", """{"is_sso": false}""")
    }

    /**
     * The editor's profile photo row asks for the camera (DialogFollowUpAction 3, ConversationErrorHandler 23): refused, the
     * profile stays as it was; allowed, the camera screen's shutter asks the camera app, whose photo "Done" saves as the avatar.
     */
    @Test
    fun takeANewProfilePhotoWithTheCamera() {
        start()
        val before = user()["avatar_url"].asString
        FragmentNavigator.showFragment(ProfileFragment.createForCurrentUser())
        tap("Edit profile")
        tap("Change your profile photo")
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()
        assertTrue(FragmentNavigator.currentFragment is ProfileEditFragment && user()["avatar_url"].asString == before)
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        tap("Change your profile photo")
        tap("Take photo")
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)))
        tap("Done")
        Servers.await { FragmentNavigator.currentFragment is ProfileEditFragment && user()["avatar_url"].asString != before }
        activity.onBackPressedDispatcher.onBackPressed()
        val url = user()["avatar_url"].asString
        Servers.await { views().any { it is ImageView && it.isShown && it.result?.request?.data == url } }
    }

    private fun dialogs() = FragmentNavigator.currentFragment?.childFragmentManager?.fragments.orEmpty().filterIsInstance<DialogFragment>()
}
