/*
 * Renders avatar composables in a bare ComponentActivity and inspects Compose's unmerged semantics
 * tree rather than pixels. rootFor finds the ViewRootForTest under the decor view, and nodes
 * flattens the tree. show sets the content, idles the main looper and returns every node. A badge
 * is recognised by a SemanticIconId property that holds its drawable id, and a clickable part by
 * an OnClick action.
 */
package com.syrino.android.ui.compose.components.avatar

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import avatar2.AvatarPreviewContent
import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.semantics.SemanticIconId
import com.syrino.android.ui.compose.components.image.ImageModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AvatarComponentTest {

    /**
     * Depth-first search of the view hierarchy for the Compose root; returns null if there is
     * none.
     */
    private fun rootFor(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { rootFor(g.getChildAt(it)) } }

    /**
     * Puts the parent before its children, so the list order follows the tree.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun show(content: @Composable () -> Unit): List<SemanticsNode> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        // Lets the pending composition and layout on the main looper run before the tree is read.
        ShadowLooper.idleMainLooper()
        return nodes(rootFor(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
    }

    @Test
    fun eachIndicatorKindDrawsItsBadge() {
        // Indicator kinds are the list indices: kinds 0 to 3 each expect one badge drawable, and
        // kind 4 expects none.
        val expected = listOf(R.drawable.activity_indicator, R.drawable.close_circle_fill, R.drawable.minus_circle_fill,
            R.drawable.online_indicator, null)
        expected.forEachIndexed { kind, icon ->
            val shown = show { AvatarPreviewContent(BasicAvatarStyle(AvatarSize.MEDIUM), kind) }
            // listOfNotNull turns the null case into an empty list, which matches a tree with no
            // badge node.
            assertEquals(listOfNotNull(icon), shown.mapNotNull { it.config.getOrNull(SemanticIconId) })
        }
    }

    @Test
    fun clickableAvatarReportsTheTapAndActivityReservesRoomForItsBadge() {
        var clicks = 0
        val model = AvatarModel(ImageModel(ImageResourceId(R.drawable.greyed_default_avatar, MNString.EMPTY)),
            AvatarIndicator.Activity)
        val shown = show { AvatarComponent(model, BadgeAvatarStyle(AvatarSize.GIGANTIC), onClick = { clicks++ }) }
        // single fails if more than one node is clickable.
        shown.single { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        assertEquals(1, clicks)
        val badge = shown.single { it.config.getOrNull(SemanticIconId) != null }
        // The clickable node is taken as the image; half a pixel of rounding is allowed in the
        // comparison below.
        val image = shown.single { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // The badge's centre lies on the image's start edge.
        assertEquals(image.boundsInRoot.left, badge.boundsInRoot.center.x, 0.5f)
    }
}
