/*
 * Renders a CommentModel into the component_comment layout, using the binding from
 * ViewBindingProvider 18. onInitializeLayout wires a tap on the whole view to the model's click
 * handler. onPopulateView sets the root's opacity from isBusy and its text from the comment's
 * author and body.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows one comment: its author's name over its text, faded while it is being saved. */
class CommentComponent(model: CommentModel) : BaseComponent<CommentComponent, CommentModel>(model) {
    private val binding by lazy { ViewBindingProvider(this, 18)() as ComponentCommentBinding }

    override fun getLayoutResource() = R.layout.component_comment

    override fun onInitializeLayout(view: View) {
        // The handler is read at tap time, so one set later still applies, for example by
        // setOnActionBarClickHandler. With no handler set, the tap does nothing.
        view.setOnClickListener { v -> model.onClickHandler?.invoke(v) }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.root.alpha = if (model.isBusy) 0.5f else 1f
        // A null body leaves an empty second line under the name.
        binding.root.text = "${model.comment.creator.fullName}\n${model.comment.body.orEmpty()}"
    }
}
