/*
 * Fills a bound title view from a PostChecklistModel each time the view is populated. It sets the
 * text, switches one strike-through paint flag on or off, and applies an alpha. The other two
 * lifecycle hooks are empty.
 */
package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.graphics.Paint
import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPostChecklistBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows a [PostChecklistModel]: the step's text, struck through and faded when done. */
class PostChecklistComponent(model: PostChecklistModel) : BaseComponent<PostChecklistComponent, PostChecklistModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 29)() as ComponentPostChecklistBinding }

    override fun getLayoutResource() = R.layout.component_post_checklist

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.description
        // Only the strike-through bit is set or cleared, and the view's other paint flags are
        // kept. Repopulating a reused view therefore also removes the strike when the model no
        // longer asks for it.
        binding.title.paintFlags = if (model.shouldStrikethrough) binding.title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            else binding.title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        // alphaFactor is applied as given on each populate.
        binding.title.alpha = model.alphaFactor
    }
}
