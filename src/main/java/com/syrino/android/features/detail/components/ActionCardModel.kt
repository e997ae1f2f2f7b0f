package com.syrino.android.features.detail.components

import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of an action card (e.g. a coursework card with its progress), busy while it refreshes. */
open class ActionCardModel : BaseComponentModel() {
    /** The course progress the card shows (null until loaded). */
    var progress: CourseProgressData? = null
}
