package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows a [BulletTextModel]: the bullet, then the text beside it, both in one [TextStyle]. */
class BulletTextComponent(model: BulletTextModel) : BaseComponent<BulletTextComponent, BulletTextModel>(model) {
    private lateinit var bullet: TextView
    private lateinit var text: TextView
    private var style = TextStyle.TEXT_STYLE_3_REGULAR

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bullet = TextView(context).apply { setPadding(0, 0, 24, 0) }.also { addView(it) }
        text = TextView(context).also { addView(it) }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        style.applyTo(bullet)
        style.applyTo(text)
    }

    override fun onPopulateView() {
        bullet.text = model.bullet
        text.text = model.text.get(viewContext)
    }

    /** Uses the text style at position [style] of [TextStyle]. */
    fun setStyle(style: Int) = apply {
        this.style = TextStyle.entries[style]
        renderAndPopulate()
    }
}
