/*
 * Builds the screening step: first the base fragment's setup, then an empty container. The
 * container is filled once the model's loadQuestions reports back, with one
 * ExternalQuestionAnswerComposite per question.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerComposite
import com.syrino.android.ui.components.ContainerComponent

/** The screening step: one question-and-answer composite per question of the network being joined. */
class ExternalScreeningQuestionsFragment : BaseExternalOnboardingComponentFragment<ExternalScreeningQuestionsFragmentModel>() {
    /**
     * Always creates the base model class, so the Next handler's check for the paid subclass is
     * false on this screen and callback 18 is used.
     */
    override fun onSetupViewModel() = ExternalScreeningQuestionsFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Added to the body before loading starts, so the composites appear inside it when the
        // questions arrive; if loading fails, it stays empty.
        val container = ContainerComponent.create().withDefaultHorizontalMargins()
        addBodyComponent(container)
        viewModel.loadQuestions { questions ->
            questions.forEach { container.addChild(ExternalQuestionAnswerComposite(it).withTopMarginRes(R.dimen.pixel_16dp)) }
        }
    }
}
