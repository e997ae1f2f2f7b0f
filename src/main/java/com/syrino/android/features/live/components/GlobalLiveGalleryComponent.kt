/*
 * Places the given item components as children of the gallery layout's root view. The initialize
 * and render hooks do nothing, so all the work happens when the view is populated.
 */
package com.syrino.android.features.live.components

import android.view.View
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentGlobalLiveGalleryBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A horizontal row of the live spaces on air across the app, one [GlobalLiveItemComponent] each.
 */
class GlobalLiveGalleryComponent(val items: List<GlobalLiveItemComponent>) : BaseComponent<GlobalLiveGalleryComponent, BaseComponentModel>(BaseComponentModel()) {
    /**
     * Lazy, so the cast runs on first access from onPopulateView. A binding of another type throws
     * ClassCastException there.
     */
    private val binding by lazy { ViewBindingProvider(this, 14)() as ComponentGlobalLiveGalleryBinding }

    override fun getLayoutResource() = R.layout.component_global_live_gallery

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Clearing first stops a repeated populate from adding each item twice. Each call creates
        // fresh views for every item.
        binding.root.removeAllViews()
        items.forEach { binding.root.addView(it.createView(binding.root)) }
    }
}
