package com.syrino.android.features.chat.component

import androidx.annotation.StringRes
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** State of the bar shown in place of the chat composer when messages cannot be sent: its message and visibility. */
class ComposerBarDisabledModel : BaseComponentModel() {
    @StringRes
    var messageRes: Int = 0
        private set

    fun toggleVisible(visible: Boolean) = toggleGone(!visible)

    fun setMessageRes(@StringRes res: Int) {
        messageRes = res
        markDirty()
    }
}
