/*
 * Opens AboutSolmeBexFragment for two spaces from the Servers data and reads every text in the
 * view trees to check the host list. Space 12 should show its name and its hosts, and a host who
 * belongs elsewhere must appear nowhere in the whole window. Space 11 has no hosts and should show
 * the empty-list message instead.
 */
package com.syrino.android.features.about

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutSolmeBexFragmentTest {

    /**
     * Flattens a view tree into its TextView strings in depth-first order; leaf views that are not
     * text add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsTheSpaceAndOnlyItsHosts() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val about = AboutSolmeBexFragment.create(SolmeBex.from(SolmeBexData(12, "Gear swap"))).apply { show() }
        // The fragment's view stays null until it is created, so the let keeps the early polls
        // from failing.
        Servers.await { about.view?.let { "Grace Hopper" in texts(it) } == true }
        assertTrue("Gear swap" in texts(about.requireView()))
        // Searching the window's decor view instead of the fragment makes sure the other host is
        // absent from everything on screen.
        assertFalse("Alan Turing" in texts(activity.window.decorView))

        val empty = AboutSolmeBexFragment.create(SolmeBex.from(SolmeBexData(11, "Trail reports"))).apply { show() }
        Servers.await { empty.view?.let { "No hosts yet" in texts(it) } == true }
        assertTrue("No hosts yet" in texts(empty.requireView()))
    }
}
