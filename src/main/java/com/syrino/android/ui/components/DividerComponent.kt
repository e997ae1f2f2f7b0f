package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A full-width line [height] thick in [color] separating parts of a screen, or blank space when it has no colour. */
class DividerComponent(@DimenRes private val heightRes: Int, private val color: MNColor?) :
    BaseComponent<DividerComponent, BaseComponentModel>(BaseComponentModel()) {

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = View(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(heightRes))
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        color?.let { rootView.setBackgroundColor(it.toColorInt(viewContext)) }
    }

    override fun onPopulateView() = Unit

    companion object {
        /** A line [height] thick in [color]. */
        @JvmStatic
        fun separator(@DimenRes height: Int, color: MNColor) = DividerComponent(height, color)

        /** Blank space [height] high. */
        @JvmStatic
        fun spaceDivider(@DimenRes height: Int) = DividerComponent(height, null)
    }
}
