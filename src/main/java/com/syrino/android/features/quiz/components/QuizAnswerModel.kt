package com.syrino.android.features.quiz.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One answer choice of a quiz question: its HTML [text], whether it is chosen and whether it is right. */
class QuizAnswerModel(
    var text: String = "",
    var selected: Boolean = false,
    var correct: Boolean = false,
) : BaseComponentModel()
