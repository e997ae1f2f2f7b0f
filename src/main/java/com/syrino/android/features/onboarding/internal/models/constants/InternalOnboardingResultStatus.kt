package com.syrino.android.features.onboarding.internal.models.constants

/** How an internal onboarding run ended, reported when it completes. */
enum class InternalOnboardingResultStatus {
    NONE,
    PLAN_PURCHASED,
}
