/*
 * Takes the app from a signed-in start to the contacts invite screen and checks how device
 * contacts are read, filtered and invited. A nested ContentProvider registered under the contacts
 * authority answers every query with fixed rows, and READ_CONTACTS is granted before the activity
 * starts. The test goes through settings, invite and invite contacts, checks the listed phone
 * contacts and their order, narrows them with a search, and then reads the SMS intent that tapping
 * one starts.
 */
package com.syrino.android.features.invite

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InviteContactsTest {
    /** The device's contacts: two numbers and an e-mail row. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * The uri, projection, selection and sort arguments are ignored, so every query gets the
         * same display name, thumbnail, data1 and mime type columns.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("display_name", "photo_thumb_uri", "data1", "mimetype")).apply {
                addRow(arrayOf("Zoe", null, "555 1234", Phone.CONTENT_ITEM_TYPE))
                addRow(arrayOf("ann", "content://photo/2", "777", Phone.CONTENT_ITEM_TYPE))
                // The test expects two contacts, so this e-mail row, which shares its name with a
                // phone row, must not become a third entry.
                addRow(arrayOf("ann", null, "ann@example.com", Email.CONTENT_ITEM_TYPE))
            }
        /**
         * The remaining overrides exist because ContentProvider requires them, and they return
         * null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * The invite screen's "Invite contacts" opens the contacts screen with the network's invite link: with the contacts
     * permission it reads the phone contacts (`u0_2` 4) once, sorted; a search narrows them (SwitchedAction 14); a
     * tapped one is invited by SMS with the link (CallbackDispatcher 28).
     */
    @Test
    fun inviteContactsReadsPhoneContacts() {
        Servers.saveSession()
        // com.android.contacts is the authority of the platform's ContactsContract URIs, so
        // contact queries made by the app reach the provider above.
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.awaitLanding()
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/app-settings")
        val link = "https://explorers.example.com/join/ada-1"
        // Uses findViewsWithText to collect the views under the current fragment whose text
        // contains the given string; rows are matched by their name and number joined with a
        // newline.
        fun rows(text: String) = arrayListOf<View>().also { FragmentNavigator.currentFragment!!.requireView().findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        Servers.await { FragmentNavigator.currentFragment is SettingsRootFragment }
        rows("Invite people").first().performClick()
        Servers.await { FragmentNavigator.currentFragment is InviteFragment && rows(link).isNotEmpty() }
        rows("Invite contacts").single().performClick()
        Servers.await { (FragmentNavigator.currentFragment as? InviteContactsFragment)?.inviteContactsListAdapter?.itemCount == 2 }
        val screen = FragmentNavigator.currentFragment as InviteContactsFragment
        // The expected order puts lowercase ann before Zoe, which a case-sensitive sort would
        // reverse; the missing thumbnail is expected as an empty string.
        assertEquals(listOf("ann" to "content://photo/2", "Zoe" to ""), screen.contactList.map { it.name to it.thumbnail })
        Servers.await { rows("Zoe\n555 1234").isNotEmpty() && rows("ann\n777").isNotEmpty() }
        views(screen.requireView()).filterIsInstance<EditText>().single().setText("zo")
        Servers.await { rows("ann\n777").isEmpty() }
        rows("Zoe\n555 1234").single().performClick()
        val sms = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The data is smsto: plus the tapped number as stored, space included, and the message
        // body is the invite link shown earlier.
        assertEquals("smsto:555 1234" to link, sms.dataString to sms.getStringExtra("sms_body"))
    }

    /**
     * Returns the view followed by all its descendants in depth-first preorder; it is used to find
     * the single search field.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
