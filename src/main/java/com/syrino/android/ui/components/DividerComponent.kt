package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A 1dp line in [color] separating parts of a screen, across the full width or inset by 16dp. */
class DividerComponent(private val color: MNColor, private val fullWidth: Boolean) :
    BaseComponent<DividerComponent, BaseComponentModel>(BaseComponentModel()) {

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = View(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.pixel_1dp)
        )
    }

    override fun onInitializeLayout(view: View) {
        if (!fullWidth) withHorizontalMarginsRes(R.dimen.pixel_16dp)
    }

    override fun onRenderLayout() = rootView.setBackgroundColor(color.toColorInt(viewContext))

    override fun onPopulateView() = Unit

    companion object {
        @JvmStatic
        fun separator(color: MNColor, fullWidth: Boolean) = DividerComponent(color, fullWidth)
    }
}
