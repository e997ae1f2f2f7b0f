package com.syrino.android.features.onboarding.external.screens.user.questions.components

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.data.ExternalScreeningQuestionData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of an [ExternalQuestionAnswerComposite]: one screening question and the answer typed to it.
 * An unanswered question can be flagged; focusing its answer again clears the flag.
 */
class ExternalQuestionAnswerModel(val question: ExternalScreeningQuestionData) : BaseComponentModel() {
    val editModel = EditModel().apply { hintText = MNString.fromStringRes(R.string.screening_answer_hint) }

    var answer = ""
        private set

    val isAnswered: Boolean get() = answer.isNotBlank()

    fun signalAnswerChanged(text: String) {
        answer = text
    }

    fun signalOnFocus() = flagUnanswered(false)

    /** Shows (or clears) "needs an answer" under the answer field. */
    fun flagUnanswered(flag: Boolean) {
        editModel.setHasError(flag)
        editModel.setLeftMessageText(if (flag) MNString.fromStringRes(R.string.screening_answer_required) else null)
        editModel.markDirty()
    }
}
