/*
 * Shows one SpaceTag in a ComponentActivity and checks it through the unmerged semantics tree. It
 * checks the text node holding the tag's name, the clickable chip's height against a 32 dp floor
 * at the device density, and the label's inset from the root's left edge. It also checks that
 * invoking the chip's OnClick runs the given lambda once. The two helpers find the Compose root
 * view and flatten its semantics nodes parent-first.
 */
package com.syrino.android.ui.compose.components.spacetag

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.data.constants.SpaceTagSizes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SpaceTagTest {

    private fun rootFor(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { rootFor(g.getChildAt(it)) } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    @Test
    fun drawsTheNamedChipAtLeastItsMinimumHeightAndRunsItsClick() {
        var taps = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { SpaceTag("Gear swap", null, Color.Red, sizes = SpaceTagSizes.MEDIUM) { taps++ } }
        ShadowLooper.idleMainLooper()
        val all = nodes(rootFor(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        // The Text property holds a list of annotated strings; any entry equal to the name marks
        // the label node.
        val label = all.first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Gear swap" } == true }
        val chip = all.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // 32 dp converted to px by the density, less half a pixel for rounding; at density 1.0,
        // for example, the chip must be at least 31.5 px tall.
        assertTrue(chip.size.height >= 32 * activity.resources.displayMetrics.density - 0.5f)
        assertTrue(label.boundsInRoot.left > 0f)
        chip.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, taps)
    }
}
