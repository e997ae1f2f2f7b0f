package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * State of a legacy button: its title (a text, or a string resource resolved when drawn), an
 * optional icon, its size and whether it can be pressed. While a request it started is running it
 * is busy, and cannot be pressed either.
 */
open class LegacyButtonModel(title: CharSequence = "") : BaseComponentModel() {
    var title: CharSequence = title
        set(value) {
            field = value
            titleRes = null
            markDirty()
        }
    @StringRes
    var titleRes: Int? = null
        private set
    /** 0: regular; 1: small. */
    var size = 0
    @DrawableRes
    var iconRes: Int? = null
    /** The icon's size in dp. */
    var iconSize = 24
    var isEnabled = true
        set(value) {
            field = value
            markDirty()
        }

    /** The space whose colour a space-styled button takes. */
    var themeContext: SpaceTheme? = null
        private set

    fun setThemeContext(theme: SpaceTheme) {
        themeContext = theme
        markDirty()
    }

    fun setTitle(@StringRes resId: Int) {
        titleRes = resId
        markDirty()
    }
}
