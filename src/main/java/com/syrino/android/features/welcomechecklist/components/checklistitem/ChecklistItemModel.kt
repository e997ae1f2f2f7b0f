package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.features.welcomechecklist.models.WelcomeChecklistItem
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A welcome-checklist step as its row shows it: ticked when the member did it. */
class ChecklistItemModel(val item: WelcomeChecklistItem) : BaseComponentModel() {
    val checked: Boolean
        get() = item.completed
}
