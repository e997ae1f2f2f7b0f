/*
 * Holds the member's screening answers and submits them. performSubmitAnswers first flags every
 * unanswered question and, if there are any, reports false without sending. Otherwise it sends all
 * answers for the current network and the signed-in member's email through NetworkPresenter. It
 * reports true on success; on failure it shows the error and reports false.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/** The in-app screening step: the signed-in member answers the current network's questions. */
class InternalScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {
    /**
     * An empty list passes the unanswered check and submits an empty answer map.
     */
    var questions: List<ExternalQuestionAnswerModel> = emptyList()

    /** Sends the answers once every question has one (else flags the unanswered); [onComplete] gets whether they were sent. */
    fun performSubmitAnswers(onComplete: MNConsumer<Boolean>) {
        val unanswered = questions.filterNot { it.isAnswered }
        // All gaps are flagged at once, so the member sees every missing answer, not only the
        // first.
        unanswered.forEach { it.flagUnanswered(true) }
        if (unanswered.isNotEmpty()) return MNCallback.safeInvoke(onComplete, false)
        // Answers are keyed by question id and trimmed, so "  yes " is sent as "yes". If two
        // questions share an id, the later answer wins.
        NetworkPresenter.submitScreeningAnswers(
            subscriptionHandler,
            Network.current().id,
            User.current().email,
            questions.associate { it.question.id to it.answer.trim() },
            { MNCallback.safeInvoke(onComplete, true) },
            { DialogUtil.showError(it); MNCallback.safeInvoke(onComplete, false) }
        )
    }
}
