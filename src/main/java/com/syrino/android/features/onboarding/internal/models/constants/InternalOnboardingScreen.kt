package com.syrino.android.features.onboarding.internal.models.constants

import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalFragment
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.ui.fragments.MBFragment

/** The steps of in-app (internal) onboarding a strategy moves the member through. */
enum class InternalOnboardingScreen {
    NONE,
    PAYMENT_CONFIRMATION,
    NONPAID_PLAN_BUY,
    WALLET_SELECTION,
    WALLET_CONFIRMATION,
    ALERT_PENDING_APPROVAL;

    /** The fragment showing this step, for the steps shown as their own screen. */
    fun createFragment(): MBFragment? = when (this) {
        ALERT_PENDING_APPROVAL -> InternalAlertPendingApprovalFragment()
        WALLET_SELECTION -> ExternalSelectWalletFragment()
        WALLET_CONFIRMATION -> ExternalWalletConfirmationFragment()
        else -> null
    }
}
