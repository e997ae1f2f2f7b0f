package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.features.welcomechecklist.models.WelcomeChecklistItem
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A welcome-checklist step inside a post: its text, struck through and faded once done. */
class PostChecklistModel(val item: WelcomeChecklistItem) : BaseComponentModel() {
    val description: String get() = item.title
    val shouldStrikethrough: Boolean get() = item.completed
    val alphaFactor: Float get() = if (item.completed) 0.5f else 1f
}
