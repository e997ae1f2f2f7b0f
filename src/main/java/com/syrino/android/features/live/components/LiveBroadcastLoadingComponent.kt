/*
 * Shows a progress indicator whose root is the layout's own progress view. It holds no state
 * beyond a plain BaseComponentModel, and it is filled in only when populated.
 */
package com.syrino.android.features.live.components

import android.view.View
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentLiveBroadcastLoadingBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The spinner shown while a live broadcast connects.
 */
class LiveBroadcastLoadingComponent() : BaseComponent<LiveBroadcastLoadingComponent, BaseComponentModel>(BaseComponentModel()) {
    private val binding by lazy { ViewBindingProvider(this, 16)() as ComponentLiveBroadcastLoadingBinding }

    override fun getLayoutResource() = R.layout.component_live_broadcast_loading

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Set on every populate, so the indicator spins without a progress value.
        binding.root.isIndeterminate = true
    }
}
