package runnables

import com.syrino.android.features.feed.screens.PostDetailFragment

/**
 * Scrolls a screen's list to [position] when run. Kind 5: the post detail screen's rows (a negative
 * position, from an empty list, scrolls nowhere).
 */
class ScrollToPositionRunnable(val fragment: PostDetailFragment, val position: Int, val kind: Int) : Runnable {
    override fun run() {
        if (position >= 0) fragment.scrollToPosition(position)
    }
}
