package com.syrino.android.features.invite.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** State of a [ClipboardFieldComponent]: the text to copy (shown as it arrives), its look and what follows a copy. */
class ClipboardFieldModel : BaseComponentModel() {
    var text: String = ""
        set(value) {
            field = value
            markDirty()
        }
    var themeContext: OwnableSpace? = null
    var componentStyle: ClipboardFieldStyle = InviteLinkClipboardFieldDarkStyle()
    var fieldBackgroundColor: MNColor? = null
    var onAfterCopied: () -> Unit = {}

    fun setTextToCopy(value: String?) {
        text = value ?: ""
    }
}
