/*
 * Holds the state a CheckBoxComponent reads when it renders. Only toggleChecked calls markDirty.
 * The other setters just store their values, which the component picks up on its next render.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * State of a [CheckBoxComponent]: its label, whether it is checked, an optional tooltip icon, and
 * the colours of label and box (the box may take its space's colour).
 */
class CheckBoxModel : BaseComponentModel() {

    /**
     * Each label style carries the MNColor that the component resolves to a colour int.
     */
    enum class TextColorStyle(val color: MNColor) { GREY_1(MNColor.grey_1), PRIMARY_TEXT(MNColor.textPrimaryColor) }

    /**
     * SPACE tints the box with the theme's header colour, but only once themeContext is set.
     */
    enum class ColorStyle { DEFAULT, SPACE }

    @StringRes
    var textRes = 0
        private set
    var isChecked = false
        private set
    @DrawableRes
    var tooltipRes = 0
        private set
    /**
     * Null keeps the icon's own tint.
     */
    var tooltipColor: MNColor? = null
        private set
    /**
     * In dp; the component converts this to pixels.
     */
    var tooltipSize = 24
        private set
    var themeContext: SpaceTheme? = null
        private set
    var onCheckChangedListener: ((View, Boolean) -> Unit)? = null
    var tooltipClickListener: ((View) -> Unit)? = null
    var textColorStyle = TextColorStyle.PRIMARY_TEXT
    var colorStyle = ColorStyle.DEFAULT

    fun setThemeContext(theme: SpaceTheme) {
        themeContext = theme
    }

    fun setText(@StringRes resId: Int) {
        textRes = resId
    }

    /**
     * The component calls this on user taps, so the model follows the box.
     */
    fun toggleChecked(checked: Boolean) {
        isChecked = checked
        markDirty()
    }

    fun setTooltip(@DrawableRes resId: Int) {
        tooltipRes = resId
    }

    fun setTooltipColor(color: MNColor) {
        tooltipColor = color
    }

    fun setTooltipSize(sizeDp: Int) {
        tooltipSize = sizeDp
    }
}
