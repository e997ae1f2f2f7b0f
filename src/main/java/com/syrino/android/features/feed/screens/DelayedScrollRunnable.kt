/*
 * Chains delayed scroll steps on the post detail fragment, chosen by action: 0 and 2 scroll to the
 * last adapter item after 100 ms, 1 focuses the composer bar and schedules action 2 after 500 ms,
 * and any other value scrolls to the fragment's pending comment id.
 */
package com.syrino.android.features.feed.screens

import runnables.ScrollToPositionRunnable

class DelayedScrollRunnable(val fragment: PostDetailFragment, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // With an empty adapter this position is -1.
                val position: Int = fragment.recyclerAdapter.itemCount - 1

                // Scroll to the last item after a short delay
                fragment.runWithDelay(ScrollToPositionRunnable(fragment, position, 5), 100)
            }

            1 -> {
                fragment.getComposerBar().focus(true)

                fragment.runWithDelay(DelayedScrollRunnable(fragment, 2), 500)
            }

            2 -> {
                val position: Int = fragment.recyclerAdapter.itemCount - 1

                // Scroll to the last item after a short delay
                fragment.runWithDelay(ScrollToPositionRunnable(fragment, position, 5), 100)
            }

            else -> {
                fragment.scrollToComment(fragment.pendingScrollCommentId)
                // Setting the pending id back to -1 marks it as consumed after the scroll.
                fragment.pendingScrollCommentId = -1
            }
        }
    }
}
