package com.syrino.android.features.detail.comments.components

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One reply to a comment. Its view is component_comment_reply; it is bound on first use through [ViewBindingProvider] 20. */
class CommentReplyComponent(model: BaseComponentModel) : BaseComponent<CommentReplyComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 20. */
    val binding by lazy { ViewBindingProvider(this, 20)() as ComponentCommentReplyBinding }

    override fun getLayoutResource() = R.layout.component_comment_reply

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
