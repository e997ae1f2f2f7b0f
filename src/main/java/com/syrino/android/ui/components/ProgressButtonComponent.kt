package com.syrino.android.ui.components

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A button that shows a spinner in place of its title while its [LegacyButtonModel] is busy (the
 * request it started is running), and cannot be pressed then.
 */
class ProgressButtonComponent(model: LegacyButtonModel) : BaseComponent<ProgressButtonComponent, LegacyButtonModel>(model) {

    private lateinit var button: Button
    private lateinit var spinner: ProgressBar

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = FrameLayout(parent.context).apply {
        // A press of the button is a press of the component (its model's click handler).
        button = Button(context).apply { isAllCaps = false; setOnClickListener { model.onClickHandler?.invoke(it) } }
        spinner = ProgressBar(context)
        addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(spinner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        button.text = if (model.isBusy) "" else model.titleRes?.let { viewContext.getString(it) } ?: model.title
        button.isEnabled = model.isEnabled && !model.isBusy
        spinner.visibility = if (model.isBusy) View.VISIBLE else View.GONE
    }
}
