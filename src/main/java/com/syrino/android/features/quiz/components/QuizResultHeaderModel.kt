package com.syrino.android.features.quiz.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel
import kotlin.properties.Delegates.observable

/**
 * The quiz results' score header: score and pass mark in percent, pass or fail, questions right of
 * [total]. Each change redraws the header.
 */
class QuizResultHeaderModel : BaseComponentModel() {
    var total by observable(0) { _, _, _ -> markDirty() }
    var score by observable(0) { _, _, _ -> markDirty() }
    var passScore by observable(0) { _, _, _ -> markDirty() }
    var passOrFail by observable(false) { _, _, _ -> markDirty() }
    var correctChoicesSelected by observable(0) { _, _, _ -> markDirty() }
    var shouldShowPassCriteria by observable(false) { _, _, _ -> markDirty() }
}
