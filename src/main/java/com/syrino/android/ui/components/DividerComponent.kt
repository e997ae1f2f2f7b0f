package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A line in [color] ([heightRes] thick, 1dp unless set) separating parts of a screen, across the
 * full width or inset by 16dp; with no colour it is blank space.
 */
class DividerComponent(
    private val color: MNColor?,
    private val fullWidth: Boolean,
    @DimenRes private val heightRes: Int = R.dimen.pixel_1dp,
) : BaseComponent<DividerComponent, BaseComponentModel>(BaseComponentModel()) {

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = View(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(heightRes)
        )
    }

    override fun onInitializeLayout(view: View) {
        if (!fullWidth) withHorizontalMarginsRes(R.dimen.pixel_16dp)
    }

    override fun onRenderLayout() {
        color?.let { rootView.setBackgroundColor(it.toColorInt(viewContext)) }
    }

    override fun onPopulateView() = Unit

    companion object {
        @JvmStatic
        fun separator(color: MNColor, fullWidth: Boolean) = DividerComponent(color, fullWidth)

        /** A full-width line [height] thick in [color]. */
        @JvmStatic
        fun separator(@DimenRes height: Int, color: MNColor) = DividerComponent(color, true, height)

        /** Blank space [height] high. */
        @JvmStatic
        fun spaceDivider(@DimenRes height: Int) = DividerComponent(null, true, height)
    }
}
