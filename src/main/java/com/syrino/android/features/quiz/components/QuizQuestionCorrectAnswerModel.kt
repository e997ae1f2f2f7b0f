package com.syrino.android.features.quiz.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One question of a finished quiz: its HTML [question], the right answer and whether the member chose it. */
class QuizQuestionCorrectAnswerModel(
    var question: String = "",
    var correctAnswer: String = "",
    var answeredCorrectly: Boolean = false,
) : BaseComponentModel()
