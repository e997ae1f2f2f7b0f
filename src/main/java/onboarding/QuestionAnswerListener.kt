/*
 * Routes edit-field callbacks to the question answer model. The composite's model is cast to
 * ExternalQuestionAnswerModel on every call, and the editModel argument is never read.
 */
package onboarding

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerComposite
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import java.io.Serializable

// kind 0 reports a changed answer text, any other kind reports a focus change
class QuestionAnswerListener<T>(
    val composite: ExternalQuestionAnswerComposite,
    val kind: Int,
) : MNBiConsumer<EditModel, T>, Serializable {
    override fun accept(editModel: EditModel, value: T) {
        when (kind) {
            // For kind 0 the value must be a non-null String: null throws NullPointerException and
            // any other type throws ClassCastException.
            0 -> (composite.model as ExternalQuestionAnswerModel).signalAnswerChanged((value as String?)!!)
            else -> (composite.model as ExternalQuestionAnswerModel).signalOnFocus()
        }
    }
}
