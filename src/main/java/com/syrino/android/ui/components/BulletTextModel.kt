package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A line of text led by a bullet (a mark or a number such as "1."). */
class BulletTextModel : BaseComponentModel() {
    var text: MNString = MNString.EMPTY
        private set
    var bullet = "\u2022"
        private set

    fun setText(@StringRes resId: Int) = apply { text = MNString.fromStringRes(resId); markDirty() }

    fun setBullet(bullet: String) = apply { this.bullet = bullet; markDirty() }
}
