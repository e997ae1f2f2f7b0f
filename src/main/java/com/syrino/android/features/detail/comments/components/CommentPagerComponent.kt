package com.syrino.android.features.detail.comments.components

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The pager of a post's comment pages. Its view is component_comment_pager; it is bound on first use through [ViewBindingProvider] 19. */
class CommentPagerComponent(model: BaseComponentModel) : BaseComponent<CommentPagerComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 19. */
    val binding by lazy { ViewBindingProvider(this, 19)() as ComponentCommentPagerBinding }

    override fun getLayoutResource() = R.layout.component_comment_pager

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
