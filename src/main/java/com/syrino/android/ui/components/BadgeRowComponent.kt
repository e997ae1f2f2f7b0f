/*
 * Builds a sideways-scrolling row of badge views from the model's badge list. onCreateView makes a
 * HorizontalScrollView holding one LinearLayout, which the row getter reaches as child 0.
 * onPopulateView rebuilds that row from scratch and gives each BadgeView a tap that passes its
 * badge to the model's onBadgeClicked.
 */
package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.BadgeView

/** Shows a [BadgeRowModel]'s badges side by side in a row that scrolls sideways. */
class BadgeRowComponent(model: BadgeRowModel) : BaseComponent<BadgeRowComponent, BadgeRowModel>(model) {

    /**
     * Relies on onCreateView having added the LinearLayout as the scroll view's first child.
     */
    private val row: LinearLayout get() = (rootView as ViewGroup).getChildAt(0) as LinearLayout

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = HorizontalScrollView(parent.context).apply { addView(LinearLayout(context)) }

    override fun onInitializeLayout(view: View) {
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Clearing first stops repeated populates from stacking duplicate badges; an empty list
        // leaves an empty row.
        row.removeAllViews()
        val gap = viewContext.resources.getDimensionPixelSize(R.dimen.pixel_8dp)
        model.badges.forEach { badge ->
            row.addView(BadgeView(viewContext).apply {
                title = badge.title.get(context)
                size = badge.size
                fgColor = badge.textColor
                bgColor = badge.color
                // The vertical padding is half the gap: a 16 px gap gives 16 px on the sides and 8
                // px top and bottom. marginEnd below spaces the badges by the same gap.
                setPadding(gap, gap / 2, gap, gap / 2)
                // With no listener set, taps do nothing.
                setOnClickListener { model.onBadgeClicked?.accept(badge) }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = gap })
        }
    }
}
