package com.syrino.android.features.welcomechecklist.components

import com.syrino.android.features.welcomechecklist.models.WelcomeChecklist
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** How far the member is through a [checklist]: steps done of all steps. */
class WelcomeProgressModel(val checklist: WelcomeChecklist) : BaseComponentModel() {
    val done: Int get() = checklist.items.count { it.completed }
    val total: Int get() = checklist.items.size
}
