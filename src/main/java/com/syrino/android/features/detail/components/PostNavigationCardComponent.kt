package com.syrino.android.features.detail.components

import android.view.View
import android.widget.TextView
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPostNavigationCardBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The card leading to the previous or next post (its [title]) on a detail screen. Its view is component_post_navigation_card; it is bound on first use through [ViewBindingProvider] 22. */
class PostNavigationCardComponent(model: BaseComponentModel, val title: CharSequence = "") : BaseComponent<PostNavigationCardComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 22. */
    val binding by lazy { ViewBindingProvider(this, 22)() as ComponentPostNavigationCardBinding }

    override fun getLayoutResource() = R.layout.component_post_navigation_card

    override fun onInitializeLayout(view: View) = binding.root.addView(TextView(view.context).apply { text = title })

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
