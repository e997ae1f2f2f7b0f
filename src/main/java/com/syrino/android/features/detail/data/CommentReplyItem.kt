package com.syrino.android.features.detail.data

import com.syrino.android.features.content.shared.data.Comment
import java.io.Serializable

/** A comment thread's reply row: a reply goes to [targetComment], or to the post's root thread when there is none. */
class CommentReplyItem(private val targetComment: Comment? = null) : Serializable {
    val hasTargetComment: Boolean get() = targetComment != null

    fun getTargetComment(): Comment = checkNotNull(targetComment) { "The thread has no target comment" }

    fun getTargetCommentId(): Long = getTargetComment().id
}
