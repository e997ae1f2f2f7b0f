package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a [DropdownComponent]: the choice made, if any. */
class DropdownModel : BaseComponentModel() {
    var selectedItem: Any? = null
}
