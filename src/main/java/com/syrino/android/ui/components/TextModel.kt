package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of a [TextComponent]: the text, its style and colour, with another style and colour for
 * dark mode. The setters return the model so they can be chained.
 */
open class TextModel : BaseComponentModel() {
    var text: MNString? = null
        set(value) {
            field = value
            markDirty()
        }
    var style: TextStyle? = null
        private set
    var color: MNColor? = null
        private set
    var darkModeStyle: TextStyle? = null
        private set
    var darkModeColor: MNColor? = null
        private set

    fun setText(text: MNString?): TextModel = apply { this.text = text }

    fun setText(@StringRes resId: Int): TextModel = setText(MNString.fromStringRes(resId))

    fun setStyle(
        style: TextStyle,
        color: MNColor? = null,
        darkModeStyle: TextStyle? = null,
        darkModeColor: MNColor? = null
    ): TextModel = apply {
        this.style = style
        this.color = color
        this.darkModeStyle = darkModeStyle
        this.darkModeColor = darkModeColor
        markDirty()
    }

    /** Whether [text] is HTML (links are clickable) and whether links take the theme's colour. */
    var isHtml = false
        private set
    var useThemeForLinks = true
        private set

    fun setTextAsHtml(html: MNString?): TextModel = apply { isHtml = true; setText(html); markDirty() }

    fun setUseThemeForLinks(use: Boolean): TextModel = apply { useThemeForLinks = use; markDirty() }
}
