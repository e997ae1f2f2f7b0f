package app.refresh

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.course.screens.TableOfContentsFragment
import timber.log.Timber

/**
 * Runs when a fragment's content has been reloaded, selected by [kind]: 0 is a
 * [TableOfContentsFragment] whose table was reset (it shows the reloaded lessons); 2 the same
 * fragment's table was marked seen on the server (it is redrawn).
 */
class FragmentRefreshCallback(val fragment: Any, val kind: Int) : MNAction {
    override fun runThrows() {
        when (kind) {
            0 -> {
                Timber.d("Table of contents reloaded")
                (fragment as TableOfContentsFragment).getTableOfContentsComponent().renderAndPopulate()
            }
            2 -> {
                val toc = fragment as TableOfContentsFragment
                Timber.d("Table of contents of space %d marked seen", toc.space.id)
                toc.refreshContent(false)
            }
            else -> throw IllegalArgumentException("Unknown refresh callback kind $kind")
        }
    }
}
