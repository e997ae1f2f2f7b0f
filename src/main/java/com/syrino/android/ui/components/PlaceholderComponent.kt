package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Stands in for content still loading: a spinner centred in the space the content will take.
 * Callers hide it ([BaseComponentModel.gone]) once the content is there.
 */
class PlaceholderComponent private constructor(@ColorRes private val spinnerColor: Int) :
    BaseComponent<PlaceholderComponent, BaseComponentModel>(BaseComponentModel()) {

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = FrameLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val size = resources.getDimensionPixelSize(R.dimen.pixel_32dp)
        val padding = resources.getDimensionPixelSize(R.dimen.pixel_24dp)
        setPadding(0, padding, 0, padding)
        addView(ProgressBar(context).apply {
            indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context, spinnerColor))
        }, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit

    companion object {
        /** A white spinner, for loading over dark screens. */
        @JvmStatic
        fun whiteSpinnerPlaceholder() = PlaceholderComponent(R.color.white)
    }
}
