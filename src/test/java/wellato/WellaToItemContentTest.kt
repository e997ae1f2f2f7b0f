package wellato

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.LayoutDirection
import com.syrino.android.R
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.components.semantics.SemanticIconId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WellaToItemContentTest {

    private fun rootFor(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { rootFor(g.getChildAt(it)) } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    @Test
    fun seeMoreItemRunsItsClickAndPointsForwardInEachDirection() {
        var clicks = 0
        listOf(LayoutDirection.Ltr to R.drawable.chevron_forward_24, LayoutDirection.Rtl to R.drawable.chevron_back_24)
            .forEach { (direction, chevron) ->
                val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
                activity.setContent {
                    CompositionLocalProvider(LocalLayoutDirection provides direction) {
                        LazyRow { item(content = WellaToItemContent(BadgeAvatarStyle()) { clicks++ }) }
                    }
                }
                ShadowLooper.idleMainLooper()
                val shown = nodes(rootFor(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
                assertEquals(listOf(chevron), shown.mapNotNull { it.config.getOrNull(SemanticIconId) })
                shown.single { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
            }
        assertEquals(2, clicks)
    }
}
