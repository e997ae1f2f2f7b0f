/*
 * Shows one string as the whole item view. The layout's root is the text view itself, and it is
 * set from title each time the view is populated.
 */
package com.syrino.android.features.live.components

import android.view.View
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentGlobalLiveItemBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * One live space on air across the app, in the global live gallery: its [title].
 */
class GlobalLiveItemComponent(val title: String) : BaseComponent<GlobalLiveItemComponent, BaseComponentModel>(BaseComponentModel()) {
    /**
     * The lazy cast runs once, at the first populate.
     */
    private val binding by lazy { ViewBindingProvider(this, 15)() as ComponentGlobalLiveItemBinding }

    override fun getLayoutResource() = R.layout.component_global_live_item

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.root.text = title
    }
}
