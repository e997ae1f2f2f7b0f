/*
 * Attaches a LegacyCheerBarComponent to the activity's content view and drives its cheer list
 * adapter directly through view holders. It creates and binds rows outside any RecyclerView. One
 * test checks that a cheerer's row opens a profile while the bar stays expanded. The other checks
 * that, with 21 cheers, the last row loads the next page and the first row collapses the bar.
 */
package com.syrino.android.features.detail.components

import com.syrino.android.app.managers.AppSession
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedCheerAdapterTest {

    @Test
    fun tappingACheererInTheExpandedBarOpensTheirProfile() {
        Servers.start()
        AppSession.currentUser = User.from(UserData(id = 5))
        val parent = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)
        // The bar is for post 70 with one cheer that the member has not given.
        val bar = LegacyCheerBarComponent(LegacyCheerBarModel(70, 1, false)).also { parent.addView(it.createView(parent)) }
        Servers.await { bar.cheerNamesText.text == "Ada Lovelace" }
        // A tap on the names expands the bar, so the list's rows are in play.
        bar.cheerNamesText.performClick()
        val row = FrameLayout(parent.context)
        // The FrameLayout only serves as a parent for inflating the row, since there is no
        // RecyclerView here.
        val holder = bar.cheerAdapter.onCreateViewHolder(row, 0)
        // Position 1 is the first cheerer, because row 0 is the collapsing row.
        bar.cheerAdapter.onBindViewHolder(holder, 1)
        holder.itemView.performClick()
        Servers.await { FragmentNavigator.getCurrentFragment() is ProfileFragment }
        assertTrue(bar.isExpanded)
    }

    /** The list's last row loads the next page of cheerers (busy meanwhile); its first row collapses the bar. */
    @Test
    fun moreRowLoadsTheNextPageAndHideRowCollapses() {
        Servers.start()
        AppSession.currentUser = User.from(UserData(id = 5))
        // Adds 21 cheers for post 7206 from users 300 to 320, one more than the first page holds.
        repeat(21) { Servers.send("POST", "cheers", """{"post_id": 7206, "user": {"id": ${300 + it}, "first_name": "Fan"}}""") }
        val parent = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)
        val bar = LegacyCheerBarComponent(LegacyCheerBarModel(7206, 21, false)).also { parent.addView(it.createView(parent)) }
        // The first page holds 20 cheers, leaving one on the server.
        Servers.await { bar.cheerModel.loadedCheers.items.size == 20 }
        bar.cheerNamesText.performClick()
        val holder = bar.cheerAdapter.onCreateViewHolder(FrameLayout(parent.context), 0)
        // With 20 cheerers after the first row, position 21 is the last row, the one that loads
        // more.
        bar.cheerAdapter.onBindViewHolder(holder, 21)
        holder.itemView.performClick()
        // The busy flag is already set when the click returns, before the server answers.
        assertTrue(bar.isBusy)
        Servers.await { !bar.isBusy }
        // Once the last cheer is loaded the adapter holds 23 items.
        assertEquals(23, bar.cheerAdapter.itemCount)
        // The same holder is rebound to the first row, whose click collapses the bar.
        bar.cheerAdapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        assertFalse(bar.isExpanded)
    }
}
