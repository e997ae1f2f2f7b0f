package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a [ContainerComponent]: its fill colour and corner radius (a dimension resource). */
open class ContainerModel : BaseComponentModel() {
    var backgroundColor: MNColor? = null
    @DimenRes
    var cornerRadius: Int = 0

    /** Fills the container with white at 15 % opacity (a card on a dark background). */
    fun setWhiteAlpha15Color() {
        backgroundColor = MNColor.fromRes(R.color.white_alpha_15)
        markDirty()
    }
}
