package com.syrino.android.features.feed.screens

import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.models.PostCard

/** A post as its detail screen lists it: the post first, then its [comments]. */
class PostDetail(val card: PostCard, val comments: List<Comment>) {
    /**
     * The list position of the last comment of the thread of [commentId] (the comment or its
     * latest reply); the post itself takes position 0. 0 when the comment is not listed.
     */
    fun findLastCommentIndex(commentId: Long): Int =
        comments.indexOfLast { it.id == commentId || it.parentId == commentId } + 1
}
