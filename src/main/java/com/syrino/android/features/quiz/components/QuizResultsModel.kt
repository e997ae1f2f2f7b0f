package com.syrino.android.features.quiz.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A finished quiz: its [title], the [score] (percent) against the [passScore], whether it passed
 * ([passOrFail]), [totalCorrect] of [total] questions right, each question's correct answer in
 * [data], and an optional [footer] component under them.
 */
class QuizResultsModel(
    var title: MNString? = null,
    var data: List<QuizQuestionCorrectAnswerModel> = emptyList(),
    var footer: BaseComponent<*, *>? = null,
    var total: Int = 0,
    var score: Int = 0,
    var passScore: Int = 0,
    var passOrFail: Boolean = false,
    var totalCorrect: Int = 0,
    var shouldShowPassCriteria: Boolean = false,
) : BaseComponentModel()
