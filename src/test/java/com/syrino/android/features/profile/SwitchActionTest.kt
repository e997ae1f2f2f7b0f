/*
 * Checks two UI pieces inside a Robolectric activity: a labelled switch whose toggle a responder
 * can veto, and a collapsible section that opens from its header. The section's expanded container
 * starts GONE. A click on its header makes the container VISIBLE and reports one expansion through
 * the model's callback.
 */
package com.syrino.android.features.profile

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.Servers
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.CollapsibleContainerModel
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.views.LabelSwitchView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwitchActionTest {

    @Test
    fun aLabelSwitchTogglesUnlessVetoedAndASectionExpandsOnItsHeader() {
        Servers.start()
        val parent = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)
        val toggles = ArrayList<Boolean>()
        val view = LabelSwitchView(parent.context).apply { toggleCallback = MNBiConsumer { on, _ -> toggles.add(on) } }
        val switch = (0 until view.childCount).map { view.getChildAt(it) }.first { it is CompoundButton }
        view.toggleResponder = LabelSwitchView.ToggleResponder { _, _ -> false }
        switch.performClick()
        view.toggleResponder = null
        switch.performClick()
        // The first click was vetoed by the responder returning false and left the switch off, so
        // the second click turns it on and only true is recorded.
        assertEquals(listOf(true), toggles)

        val expansions = ArrayList<Boolean>()
        val model = CollapsibleContainerModel().apply { onExpansionChanged = MNConsumer { expansions.add(it) } }
        // Empty components fill both slots, since only the container's own expand behaviour is
        // checked.
        val section = CollapsibleContainerComponent(model, EmptyComponent(EmptyModel()), EmptyComponent(EmptyModel()))
        parent.addView(section.createView(parent))
        assertEquals(View.GONE, section.b.expandedContainer.visibility)
        section.b.headerContainer.performClick()
        assertEquals(View.VISIBLE, section.b.expandedContainer.visibility)
        assertEquals(listOf(true), expansions)
    }
}
