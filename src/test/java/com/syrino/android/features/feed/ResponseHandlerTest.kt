/*
 * Passes three kinds of input to ResponseHandler instances built with different first arguments,
 * and records in one list whatever each hands to a shared relay: a contact list, optional picked
 * files, and a command error while a current network is set.
 */
package com.syrino.android.features.feed

import android.net.Uri
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.feed.screens.ResponseHandler
import com.syrino.android.features.media.data.LocalFileInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseHandlerTest {
    @Test
    fun contactsAreDeduplicatedByPhoneThenSortedAndOnlyPickedImagesOrTheNetworkFallbackPassOn() {
        val got = ArrayList<Any?>()
        val relay = MNConsumer<Any?> { got.add(it) }
        // The numbers "555 1234" and "5551234" differ only by a space, and the expected result
        // keeps just one of those two contacts, ordered after bob.
        val contacts = listOf(ContactBody("zoe", "555 1234"), ContactBody("Ann", "5551234"), ContactBody("bob", "777"))
        ResponseHandler(8, relay).accept(contacts)
        assertEquals(listOf("bob", "zoe"), (got.single() as List<*>).map { (it as ContactBody).name }) // "Ann" shares zoe's number

        got.clear()
        // The PDF goes in first and the PNG second, and got.single() then requires that only the
        // image reached the relay.
        ResponseHandler(1, relay).accept(MNOptional(LocalFileInfo(Uri.parse("file:///a.pdf"), "application/pdf")))
        ResponseHandler(1, relay).accept(MNOptional(LocalFileInfo(Uri.parse("file:///a.png"), "image/png")))
        assertEquals("file:///a.png", (got.single() as LocalFileInfo).uri.toString())

        AppSession.currentNetwork = Network.from(NetworkData(1, "Explorers Club"))
        // A CommandError with null is expected to make the relay receive the network stored in
        // AppSession just above.
        ResponseHandler(10, relay).accept(CommandError(null))
        assertEquals("Explorers Club", (got.last() as Network).name)
    }
}
