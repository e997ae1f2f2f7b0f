/*
 * Renders IconComponentContent and FeedCardIconPreview in a plain ComponentActivity and reads the
 * Compose semantics tree instead of pixels. It finds the Compose root by searching the window's
 * view hierarchy and walks every unmerged semantics node. Exactly one node must carry a
 * SemanticIconId, and its id and SemanticIconColor must match what was drawn.
 */
package app.ui.icon

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.ui.components.semantics.SemanticIconColor
import com.syrino.android.ui.components.semantics.SemanticIconId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class IconComponentContentTest {

    /**
     * Depth-first search for the first view that is a ViewRootForTest; gives null when the
     * hierarchy holds none.
     */
    private fun rootFor(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { rootFor(g.getChildAt(it)) } }

    /**
     * Lists a node followed by all of its descendants, so single() checks the whole tree.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    @Test
    fun iconIsDrawnAndTaggedWithItsIdAndColour() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { IconComponentContent(R.drawable.feed_card_filled, Modifier, Color.Red) }
        ShadowLooper.idleMainLooper()

        // The unmerged tree is used so the icon's own properties are not folded into an ancestor
        // node.
        val root = rootFor(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        val icon = nodes(root).single { it.config.getOrNull(SemanticIconId) != null }
        assertEquals(R.drawable.feed_card_filled, icon.config[SemanticIconId])
        // The colour is stored as an ARGB Int, so the expected value is Color.Red passed through
        // toArgb.
        assertEquals(Color.Red.toArgb(), icon.config[SemanticIconColor])
        // The feed card icon preview draws the same icon, tagged likewise.
        activity.setContent { FeedCardIconPreview() }
        ShadowLooper.idleMainLooper()
        val preview = rootFor(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        assertEquals(R.drawable.feed_card_filled, nodes(preview).single { it.config.getOrNull(SemanticIconId) != null }.config[SemanticIconId])
    }
}
