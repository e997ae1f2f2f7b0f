package com.syrino.android.features.onboarding.external.models.constants

/** The external onboarding flows a person can be taken through. */
enum class ExternalOnboardingStrategy {
    RELAUNCH,
    MEMBERSHIP_STATUS,
    ACCOUNT_MANAGEMENT,
}
