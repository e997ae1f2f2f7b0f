/*
 * Shows BadgeDetailPopup for badge 31, which the server knows, and for badge 999, which it does
 * not. Text is read from the Compose semantics tree inside the dialog window. The known badge
 * should show its name, description and holder count. The unknown one should end removed from the
 * fragment manager with its view model's badgeNotFound flag set.
 */
package com.syrino.android.features.badges

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.testing.Servers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BadgeDetailPopupTest {

    /**
     * A Compose host view implements ViewRootForTest, and its unmerged tree is walked so each Text
     * node's strings come out separately. Plain groups are searched recursively. Null or other
     * views give an empty list, so the wait can poll before the dialog window exists.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order list of a semantics node and all its descendants.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    @Test
    fun showsTheBadgeTheServerSendsAndClosesOnAnUnknownOne() {
        Servers.saveSession()
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val popup = BadgeDetailPopup.create(31).apply { show() }
        Servers.await { texts(popup.dialog?.window?.decorView).contains("12 members have this badge") }
        assertTrue(texts(popup.dialog!!.window!!.decorView).containsAll(listOf("Early Bird", "Joined in the first week.")))

        val missing = BadgeDetailPopup.create(999).apply { show() }
        // Shown, then dismissed once the server answers that the badge does not exist.
        val closed = { !missing.isAdded && runCatching { missing.viewModel.badgeDetailPopupModel.value.badgeNotFound }.getOrDefault(false) }
        Servers.await(done = closed)
        assertTrue(closed())
    }
}
