package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** HTML text shown in a component; while disabled, its links are not followed. */
class HtmlModel : BaseComponentModel() {
    var html: String = ""
    var isEnabled = true
}
