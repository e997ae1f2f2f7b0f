/*
 * Runs one post-detail action on the held fragment, chosen by the integer type. The actions are
 * focusing the composer, showing a tap-to-update badge, idling the composer, refreshing,
 * reloading, retrying, and rebinding rows after a data change. Code 6 and any unlisted value both
 * reload the post.
 */
package com.syrino.android.features.feed.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.ui.views.StickyToastView
import java.io.Serializable
import kotlinx.coroutines.launch
import listeners.FloatingBadgeClickListener

class PostDetailActionRunner constructor(val fragment: PostDetailFragment, val type: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            0 ->
                fragment.composerBar().focus()
            1 -> {
                val style = ifDarkLight(
                    StickyToastView.Style.DARK,
                    StickyToastView.Style.DEFAULT_INVERTED
                )
                fragment.setFloatingBadgeStyle(style)
                fragment.setFloatingBadgeTitle(fragment.resolveString(R.string.tap_to_update).uppercase())
                fragment.setFloatingBadgeIcon(R.drawable.refresh_16)
                fragment.setFloatingBadgeClickListener(FloatingBadgeClickListener(fragment, 5))
                // This runs last, after style, title, icon and listener are set, so the badge is
                // requested only once it is fully configured.
                fragment.setShouldShowFloatingBadge(true)
            } // end case 1
            2 -> {
                (fragment.composerBar().model as ComposerBarModel).markIdle()
            } // end case 2
            3 -> {
                fragment.refreshPost()
            } // end case 3
            4 -> {
                // This rebinds every row from position 1 onward and leaves row 0 untouched. With 5
                // items it updates positions 1 to 4, and with 1 item the count is 0.
                fragment.recyclerAdapter.notifyItemRangeChanged(1, fragment.recyclerAdapter.itemCount - 1)
                // A pending scroll to the end takes priority over a target id. The flag is cleared
                // before posting so the scroll is queued only once.
                if (fragment.pendingScrollToEnd) {
                    fragment.pendingScrollToEnd = false
                    fragment.post(DelayedScrollRunnable(fragment, 1))
                } else {
                    // A scrollTargetId of -1 or lower means there is no target, so no scroll is
                    // posted.
                    if (fragment.scrollTargetId > -1L) {
                        fragment.post(DelayedScrollRunnable(fragment, 3))
                    }
                }
            } // end case 4
            5 -> {
                // The refresh runs in the fragment's lifecycleScope, so it is cancelled when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch { PostDetailRefreshCoroutine(fragment).run() }
            } // end case 5
            6 -> {
                fragment.reloadPost()
            } // end case 6
            7 ->
                fragment.retryLoad()
            else ->
                fragment.reloadPost()
        }
    }// end runThrows()
}
