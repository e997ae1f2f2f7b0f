/*
 * Draws a BulletTextModel into component_bullet_text. onRenderLayout applies the current style to
 * the bullet and text views. onPopulateView copies the bullet and resolves the model's text
 * against the view context. setStyle changes the style and redraws both.
 */
package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.databinding.ComponentBulletTextBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows a [BulletTextModel]: the bullet, then the text beside it, both in one [TextStyle]. */
class BulletTextComponent(model: BulletTextModel) : BaseComponent<BulletTextComponent, BulletTextModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 6)() as ComponentBulletTextBinding }
    /**
     * Used until setStyle picks another style.
     */
    private var style = TextStyle.TEXT_STYLE_3_REGULAR

    override fun getLayoutResource() = R.layout.component_bullet_text

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        style.applyTo(binding.bullet)
        style.applyTo(binding.text)
    }

    override fun onPopulateView() {
        binding.bullet.text = model.bullet
        binding.text.text = model.text.get(viewContext)
    }

    /** Uses the text style at position [style] of [TextStyle]. */
    fun setStyle(style: Int) = apply {
        // Picks the entry by its declared position, so setStyle(0) gives the first entry. An index
        // outside 0 until entries.size throws IndexOutOfBoundsException.
        this.style = TextStyle.entries[style]
        renderAndPopulate()
    }
}
