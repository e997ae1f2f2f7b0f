package com.syrino.android.features.invite

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import androidx.core.os.bundleOf
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.invite.screens.InviteContactsFragment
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
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("display_name", "photo_thumb_uri", "data1", "mimetype")).apply {
                addRow(arrayOf("Zoe", null, "555 1234", Phone.CONTENT_ITEM_TYPE))
                addRow(arrayOf("ann", "content://photo/2", "777", Phone.CONTENT_ITEM_TYPE))
                addRow(arrayOf("ann", null, "ann@example.com", Email.CONTENT_ITEM_TYPE))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** #17 J23: with the contacts permission, the invite-contacts screen reads the phone contacts (`u0_2` 4) once, sorted; a tapped one is invited by SMS (#13 J15). */
    @Test
    fun inviteContactsReadsPhoneContacts() {
        Servers.start()
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val screen = InviteContactsFragment().apply { arguments = bundleOf("referral_link" to "https://syrino.example/r/7") }.also { it.show() }
        Servers.await { screen.inviteContactsListAdapter.itemCount == 2 }
        assertEquals(listOf("ann" to "content://photo/2", "Zoe" to ""), screen.contactList.map { it.name to it.thumbnail })
        // CallbackDispatcher 28: a tapped contact is invited by SMS with the referral link.
        val rows = { arrayListOf<View>().also { screen.requireView().findViewsWithText(it, "Zoe\n555 1234", View.FIND_VIEWS_WITH_TEXT) } }
        Servers.await { rows().isNotEmpty() }
        rows().single().performClick()
        val sms = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("smsto:555 1234" to "https://syrino.example/r/7", sms.dataString to sms.getStringExtra("sms_body"))
    }
}
