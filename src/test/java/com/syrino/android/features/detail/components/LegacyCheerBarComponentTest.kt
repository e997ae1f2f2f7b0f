/*
 * Tests LegacyCheerBarComponent on post 70. showBar starts the server, makes user 5 current and
 * attaches a bar with the given count and cheered state, and cheersOnServer counts post 70's
 * cheers stored on the server. The tests cover a failed uncheer that must leave the server and the
 * toggle as they were, and the names tap that opens the pager.
 */
package com.syrino.android.features.detail.components

import com.syrino.android.app.managers.AppSession
import android.view.View
import android.view.ViewGroup
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LegacyCheerBarComponentTest {

    private fun showBar(cheered: Boolean, count: Int): LegacyCheerBarComponent {
        Servers.start()
        AppSession.currentUser = User.from(UserData(id = 5))
        val parent = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)
        return LegacyCheerBarComponent(LegacyCheerBarModel(70, count, cheered)).also { parent.addView(it.createView(parent)) }
    }

    private fun cheersOnServer() = Servers.get("cheers?post_id=70").asJsonArray.size()

    @Test
    fun uncheerWithoutTheMembersCheerLoadedFailsAndPutsTheToggleBack() {
        // The bar is told the member cheered, but the one cheer on the server is someone else's,
        // so an uncheer has no cheer of theirs to remove.
        val bar = showBar(true, 1)
        Servers.await { bar.cheerNamesText.text == "Ada Lovelace" }
        bar.cheerButton.performClick()
        Servers.await { !bar.isBusy }
        assertEquals(1, cheersOnServer())
        // After the failure the toggle is checked again and the count still reads "1 cheer".
        assertEquals(listOf(true, "1 cheer"), listOf(bar.cheerButton.isChecked, bar.cheerCountText.text))
    }

    /** CheerBarButtonListener 0: a tap on the names opens the pager of cheerers, the first named under it. */
    @Test
    fun tapOnTheNamesOpensThePagerOfCheerers() {
        val bar = showBar(false, 1)
        Servers.await { bar.cheerNamesText.text == "Ada Lovelace" }
        bar.cheerNamesText.performClick()
        Servers.await { !bar.isBusy }
        // Expanding hides the collapsed container, and the name line shows the first cheerer's
        // first name.
        assertEquals(listOf(View.GONE, View.VISIBLE, "Ada"), listOf(bar.collapsedContainer.visibility, bar.expandedContainer.visibility, bar.cheerNameText.text.toString()))
        assertEquals(3, bar.cheerPager.adapter!!.itemCount)
    }
}
