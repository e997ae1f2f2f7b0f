package com.syrino.android.features.onboarding.internal.models.constants

/** The steps of in-app (internal) onboarding a strategy moves the member through. */
enum class InternalOnboardingScreen {
    NONE,
    PAYMENT_CONFIRMATION,
    NONPAID_PLAN_BUY,
    WALLET_SELECTION,
    WALLET_CONFIRMATION,
}
