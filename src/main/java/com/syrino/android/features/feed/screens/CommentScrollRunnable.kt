/*
 * Runs in two passes on the post detail fragment: action 0 or 1 focuses the composer bar and
 * schedules a copy of itself with action 3 or 2 after 500 ms, and that copy then scrolls to the
 * comment's id.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.features.content.shared.data.Comment

// Focuses the composer and scrolls to the given comment after a short delay.
class CommentScrollRunnable(
    val fragment: PostDetailFragment,
    val comment: Comment,
    val action: Int,
) : Runnable {
    override fun run() {
        // Actions 2, 3 and any other value all just scroll, so the focus step only ever runs on
        // the first pass.
        when (action) {
            0 -> {
                fragment.getComposerBar().focus()
                fragment.runWithDelay(CommentScrollRunnable(fragment, comment, 3), 500)
            }

            1 -> {
                fragment.getComposerBar().focus()
                fragment.runWithDelay(CommentScrollRunnable(fragment, comment, 2), 500)
            }

            2 -> {
                fragment.scrollToComment(comment.id)
            }

            else -> {
                fragment.scrollToComment(comment.id)
            }
        }
    }
}
