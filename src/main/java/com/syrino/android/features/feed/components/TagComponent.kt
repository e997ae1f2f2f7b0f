/*
 * Writes its fixed text into the root of the component_tag binding in onPopulateView. The binding
 * is fetched lazily on that first use and then kept for every later populate.
 */
package com.syrino.android.features.feed.components

import android.view.View
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A small tag label (e.g. a post's space tag) showing [text].
 */
class TagComponent(val text: String) : BaseComponent<TagComponent, TagModel>(TagModel()) {
    private val binding by lazy { ViewBindingProvider(this, 4)() as ComponentTagBinding }

    override fun getLayoutResource() = R.layout.component_tag

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.root.text = text
    }
}
