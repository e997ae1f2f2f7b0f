package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A drawer menu row: its [title]; [onClick] and [onLongClick] hear taps on it. */
class MenuItemModel(val title: String) : BaseComponentModel() {
    var onClick: MNConsumer<MenuItemModel>? = null
    var onLongClick: MNConsumer<MenuItemModel>? = null
}
