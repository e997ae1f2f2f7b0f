/*
 * Shows a post preview as a plain TextView that holds its title. The view is built directly in
 * onCreateView, so the other lifecycle hooks have nothing to do.
 */
package com.syrino.android.features.detail.components

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A short card previewing a post (a lesson's coursework): its [title]. */
class PostPreviewCardComponent(model: BaseComponentModel, val title: String) : BaseComponent<PostPreviewCardComponent, BaseComponentModel>(model) {
    /**
     * Zero means no layout resource is given, because onCreateView below makes the view.
     */
    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = TextView(parent.context).apply { text = title }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
