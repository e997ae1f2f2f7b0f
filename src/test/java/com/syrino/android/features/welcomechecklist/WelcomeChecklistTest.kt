package com.syrino.android.features.welcomechecklist

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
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
    private fun done(id: Int) = Servers.get("welcome_checklist_items/$id").asJsonObject["completed"].asBoolean

    @Test
    fun tickingAStepSavesItAndACompleteChecklistIsFrozen() {
        Servers.start()
        AppSession.currentNetwork = Network.from(NetworkData(1))
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        WelcomeChecklistFragment.create().show()
        Servers.await { find(screen, "Introduce yourself") != null }

        val step = find(screen, "Introduce yourself")!!
        step.performClick()
        Servers.await { done(2) && step.isChecked }

        // Every step is done now: a tap on a step changes nothing.
        val first = find(screen, "Add a profile photo")!!
        first.performClick()
        Thread.sleep(500)
        assertEquals(listOf(true, true, true), listOf(first.isChecked, done(1), done(2)))
    }
}
