/*
 * Loads the screening questions of Network.intermediate(true), keeps one answer model per
 * question, and submits the answers keyed by question id. The fragment calls loadQuestions during
 * setup. The paid and private subclasses add no code. They differ only in the callback number the
 * footer's Next uses: 17 for the paid subclass, 18 for any other. performSubmitAnswers reports
 * through its consumer, and goForward is a separate call.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/**
 * The screening step: the questions of the network being joined, each to be answered; Next sends
 * the answers (only when all are answered) and moves on.
 */
open class ExternalScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.SCREENING_QUESTIONS

    /**
     * A getter, so the network is looked up again on every load and every submit.
     */
    private val network get() = Network.intermediate(true)

    /**
     * Empty until a load succeeds; a submit before then finds nothing unanswered and sends an
     * empty answer map.
     */
    var questions: List<ExternalQuestionAnswerModel> = emptyList()
        private set

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        model.title = MNString.fromStringRes(R.string.screening_questions_title)
    }

    override val footerModel: ExternalOnboardingFooterModel = ExternalOnboardingFooterModel().apply {
        // this@ names the model because inside apply `this` is the footer model, and the footer
        // model is the value accepted.
        setOnNextClickHandler { OnboardingCallback(this@ExternalScreeningQuestionsFragmentModel, if (this@ExternalScreeningQuestionsFragmentModel is ExternalPaidScreeningQuestionsFragmentModel) 17 else 18).accept(this) }
        // Back goes to the navigator along with the model's dispatchOptions.
        setOnBackClickHandler { ExternalOnboarding.navigator.handleBackPressed(dispatchOptions) }
    }

    /** Loads the network's questions; [onLoaded] gets one model per question. */
    fun loadQuestions(onLoaded: (List<ExternalQuestionAnswerModel>) -> Unit) {
        // On success the mapped list replaces questions before onLoaded sees it; on failure an
        // error dialog is shown and onLoaded is not called.
        NetworkPresenter.getScreeningQuestions(subscriptionHandler, network.id, { list ->
            questions = list.map { ExternalQuestionAnswerModel(it) }
            onLoaded(questions)
        }, { DialogUtil.showError(it) })
    }

    /** Sends the answers once every question has one (else flags the unanswered); [onComplete] gets whether they were sent. */
    fun performSubmitAnswers(onComplete: MNConsumer<Boolean>) {
        // Every unanswered question is flagged, not just the first. For example, with 3 of 5
        // answered, the other 2 are flagged and false is reported without any request.
        val unanswered = questions.filterNot { it.isAnswered }
        unanswered.forEach { it.flagUnanswered(true) }
        if (unanswered.isNotEmpty()) return MNCallback.safeInvoke(onComplete, false)
        // Answers are trimmed, and if two questions share an id, associate keeps the later answer.
        // Success reports true; failure shows the error and then reports false.
        NetworkPresenter.submitScreeningAnswers(
            subscriptionHandler,
            network.id,
            ExternalOnboarding.userCredentials.email,
            questions.associate { it.question.id to it.answer.trim() },
            { MNCallback.safeInvoke(onComplete, true) },
            { DialogUtil.showError(it); MNCallback.safeInvoke(onComplete, false) }
        )
    }

    /**
     * Moves the current strategy forward; performSubmitAnswers does not advance the flow by
     * itself.
     */
    fun goForward() = strategy.goForward()
}
