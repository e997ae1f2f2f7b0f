package com.syrino.android.features.feed.cards.post

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentStoryBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A story card of the feed. Its view is component_story; it is bound on first use through [ViewBindingProvider] 27. */
class StoryComponent(model: BaseComponentModel) : BaseComponent<StoryComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 27. */
    val binding by lazy { ViewBindingProvider(this, 27)() as ComponentStoryBinding }

    override fun getLayoutResource() = R.layout.component_story

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
