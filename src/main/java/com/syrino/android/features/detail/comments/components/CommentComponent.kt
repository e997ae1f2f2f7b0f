package com.syrino.android.features.detail.comments.components

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows one comment: its author's name over its text, faded while it is being saved. */
class CommentComponent(model: CommentModel) : BaseComponent<CommentComponent, CommentModel>(model) {
    private lateinit var textView: TextView

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView = this
    }

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { v -> model.onClickHandler?.invoke(v) }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        textView.alpha = if (model.isBusy) 0.5f else 1f
        textView.text = "${model.comment.creator.fullName}\n${model.comment.body.orEmpty()}"
    }
}
