package com.syrino.android.features.feed.components.coursework

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.deferred.DispatchedAction
import app.dispatch4.CallbackDispatcher
import app.session.callbacks.DeferredActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The coursework card of a lesson (its course's progress and a button that takes the quiz, [model]: an empty course
 * when not given); it lives as long as the screen that hosts it, so the work it starts ends with that screen. Its
 * [card] is busy while the progress refreshes (DeferredActionConsumer 3) and while the button (CallbackDispatcher 7)
 * fetches the next lesson (DispatchedAction 6) and the member's unfinished attempt, then opens the quiz (CallbackDispatcher 6).
 */
class CourseworkComposite(
    host: LifecycleOwner,
    private val model: CourseworkCompositeModel = CourseworkCompositeModel(0, 0)
) : LifecycleOwner by host {
    private val handler = host as? SubscriptionHandler
    val card = ActionCardModel()

    fun getModel(): CourseworkCompositeModel = model

    /** The card's view under [parent]: the progress, fetched as it is made, and the button. */
    fun createView(parent: ViewGroup): View {
        val progress = TextView(parent.context)
        val button = ButtonComponent(ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.coursework_take_quiz)) })
        button.model.setOnClickHandler {
            CallbackDispatcher(7, card, DispatchedAction(6, model, handler, MNAction { openQuiz() }, MNAction { card.markIdle() })).accept(card)
        }
        card.onDirty = {
            progress.text = card.progress?.takeIf { it.totalCount > 0 }?.let { parent.context.getString(R.string.coursework_progress, it.completedCount, it.totalCount) }
            button.model.markBusy(card.isBusy)
        }
        DeferredActionConsumer(card, this, model.courseId).accept(Unit)
        return LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(progress)
            addView(button.createView(this))
        }
    }

    /** Opens the next lesson's quiz, going on with the member's unfinished attempt (none: an empty one). */
    private fun openQuiz() = NetworkPresenter.getLatestQuizAttempt(handler, model.getCourseItemCard().post.id, {
        card.markIdle()
        CallbackDispatcher(6, it, this).accept(card)
    }, {
        card.markIdle()
        CallbackDispatcher(6, QuizAttemptThinData(), this).accept(card)
    })
}
