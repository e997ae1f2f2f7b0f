package com.syrino.android.features.onboarding.internal.screens.user.questions

import app.handlers2.OnboardingButtonHandler
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

/**
 * The model of the internal onboarding alert shown while the member's access request waits for
 * approval: Continue moves the flow on from this step, Cancel aborts the onboarding.
 */
class InternalAlertPendingApprovalFragmentModel {

    val continueButtonModel = button(R.string.continue_text, 0)
    val cancelButtonModel = button(R.string.cancel, 1)

    private fun button(text: Int, case: Int) = ButtonModel().apply {
        buttonText = MNString.fromStringRes(text)
        val handler = OnboardingButtonHandler(this@InternalAlertPendingApprovalFragmentModel, case)
        setOnClickHandler { handler.accept(this) }
    }

    fun goForward() = InternalOnboarding.navigator.goForward()

    fun beginStrategy(type: InternalOnboardingStrategy) = InternalOnboarding.navigator.beginStrategy(type)
}
