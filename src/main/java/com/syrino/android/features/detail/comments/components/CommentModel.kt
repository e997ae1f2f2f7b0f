package com.syrino.android.features.detail.comments.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A comment shown in a post's comment list (busy while it is being saved). */
class CommentModel(var comment: Comment = Comment()) : BaseComponentModel() {
    /** A tap on the comment hands its [comment] to [handler]. */
    fun setOnActionBarClickHandler(handler: MNConsumer<Comment>) {
        onClickHandler = { handler.accept(comment) }
    }
}
