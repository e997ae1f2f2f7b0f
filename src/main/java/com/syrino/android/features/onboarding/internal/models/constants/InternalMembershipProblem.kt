package com.syrino.android.features.onboarding.internal.models.constants

/** What stands between a member and the bundle they are joining in the app. */
enum class InternalMembershipProblem {
    NONE,
    /** The plan has a price still to be paid. */
    PAYMENT_REQUIRED,
    /** The status no longer matches the plan chosen: onboarding starts over. */
    STARTING_NEW_INTERNAL_ONBOARDING_SESSION,
    /** The bundle's paid plan cannot be bought in the app (or is gone). */
    PAID_BUNDLE_UNAVAILABLE,
    PAID_BUNDLE_ARCHIVED,
}
