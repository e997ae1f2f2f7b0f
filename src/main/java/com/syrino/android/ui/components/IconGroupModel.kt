package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of an [IconGroupComponent]: the icons shown in a row and how the row is placed (a [android.view.Gravity]). */
class IconGroupModel : BaseComponentModel() {
    val iconResIds = mutableListOf<Int>()
    var iconGravity = 0
        private set

    fun setIconGravity(gravity: Int) {
        iconGravity = gravity
    }

    fun addIconResId(@DrawableRes resId: Int) {
        iconResIds.add(resId)
    }
}
