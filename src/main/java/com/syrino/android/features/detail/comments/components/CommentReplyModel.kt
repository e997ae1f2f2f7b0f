package com.syrino.android.features.detail.comments.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of a comment thread's "Reply" row, which starts a reply to the thread. */
class CommentReplyModel : BaseComponentModel()
