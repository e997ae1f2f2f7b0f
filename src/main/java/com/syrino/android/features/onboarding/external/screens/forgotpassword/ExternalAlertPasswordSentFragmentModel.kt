package com.syrino.android.features.onboarding.external.screens.forgotpassword

import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The alert after a password-reset email was sent: its Sign in button ([ComponentBindingLambda] 13)
 * stops waiting for the email ([isSending]) and moves the flow on to signing in.
 */
class ExternalAlertPasswordSentFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseExternalAlertFragmentModel(subscriptionHandler) {
    override val screen = ExternalOnboardingScreen.ALERT_PASSWORD_SENT

    /** True while the reset email is being sent. */
    var isSending = false

    override val title get() = MNString.fromStringRes(R.string.email_sent)
    override val sectionTitle get() = MNString.fromStringRes(R.string.email_sent)
    override val sectionDescription get() = MNString.fromStringRes(R.string.password_reset_sent)

    override val primaryCallToActionModel = ExternalCallToActionModel(
        title = MNString.fromStringRes(R.string.sign_in),
        clickCallback = { ComponentBindingLambda(this, 13)() }
    )

    override val secondaryCallToActionModel: ExternalCallToActionModel? get() = null

    fun performSignIn() = strategy.goForward()
}
