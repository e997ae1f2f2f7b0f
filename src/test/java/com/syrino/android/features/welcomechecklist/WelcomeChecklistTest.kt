/*
 * One Robolectric test drives the welcome checklist for network 1. It ticks a step, then waits
 * until both the checkbox and item 2's stored completed flag agree. It then leaves the complete
 * screen through its Done and checks that a further tap changes nothing. find and text search the
 * window depth first and return the first match or null: find looks for a CheckBox, and text for a
 * shown TextView, with exactly the given text. done reads an item's completed flag from Servers.
 */
package com.syrino.android.features.welcomechecklist

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeChecklistTest {
    private fun find(v: View?, text: String): CheckBox? = if (v is CheckBox && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    private fun text(v: View?, text: String): TextView? = if (v is TextView && v.isShown && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { text(g.getChildAt(it), text) } }
    private fun done(id: Int) = Servers.get("welcome_checklist_items/$id").asJsonObject["completed"].asBoolean

    /** The last tick opens the complete screen, whose Done leaves it. */
    @Test
    fun tickingAStepSavesItAndACompleteChecklistIsFrozen() {
        Servers.start()
        // The network is set before the screen is shown, since the checklist is loaded for the
        // current network.
        AppSession.currentNetwork = Network.from(NetworkData(1))
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        WelcomeChecklistFragment.create().show()
        // The step is found only after it has appeared, so the !! below holds.
        Servers.await { find(screen, "Introduce yourself") != null }

        val step = find(screen, "Introduce yourself")!!
        step.performClick()
        // Waits until the tick has reached the stored item and the box shows it.
        Servers.await { done(2) && step.isChecked }

        // That tick completed the checklist: the complete screen opens, and its Done (SwitchActionConsumer 21) leaves it.
        Servers.await { FragmentNavigator.currentFragment is WelcomeChecklistCompleteFragment }
        // text matches only shown views, so the Done clicked is the visible one on the complete
        // screen.
        text(screen, "Done")!!.performClick()
        Servers.await { FragmentNavigator.currentFragment is WelcomeChecklistFragment }

        // Every step is done now: a tap on a step changes nothing.
        val first = find(screen, "Add a profile photo")!!
        first.performClick()
        // A sleep rather than an await: no change is expected, so there is no condition to wait
        // for, only time for a tap to take effect.
        Thread.sleep(500)
        // The tapped box stays checked and items 1 and 2 both stay completed.
        assertEquals(listOf(true, true, true), listOf(first.isChecked, done(1), done(2)))
    }
}
