package com.syrino.android.app.component.button

import android.view.View
import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of a [ButtonComponent]: its text and icon, its style, where it sits and whether it only
 * wraps its content, and whether it can be pressed (not while disabled or busy).
 */
class ButtonModel : BaseComponentModel() {
    @set:JvmName("assignButtonText")
    var buttonText: MNString? = null
        set(value) {
            field = value
            markDirty()
        }

    @set:JvmName("assignComponentStyle")
    var componentStyle = ButtonComponentStyle()
        set(value) {
            field = value
            markDirty()
        }

    @DrawableRes
    var iconResId: Int? = null
        private set
    var horizontalAnchor = HorizontalAlignment.CENTER
        private set
    var isWrapContentWidth = false
        private set
    var isWrapContentHeight = false
        private set
    var isEnabled = true
        private set

    fun setButtonText(text: MNString?) {
        buttonText = text
    }

    fun setComponentStyle(style: ButtonComponentStyle) {
        componentStyle = style
    }

    fun setIconResId(@DrawableRes resId: Int?) {
        iconResId = resId
        markDirty()
    }

    fun setHorizontalAnchor(anchor: HorizontalAlignment) {
        horizontalAnchor = anchor
        markDirty()
    }

    /** The button is as wide as its text and icon instead of its parent. */
    fun setWrapContentWidth() {
        isWrapContentWidth = true
        markDirty()
    }

    /** The button is as tall as its text and icon, without the minimum touch height. */
    fun setWrapContentHeight() {
        isWrapContentHeight = true
        markDirty()
    }

    fun markEnabled(enabled: Boolean) {
        isEnabled = enabled
        markDirty()
    }

    /** Runs [handler] with the pressed view. */
    fun setOnClickHandler(handler: MNConsumer<View>) {
        onClickHandler = { handler.accept(it) }
        markDirty()
    }
}
