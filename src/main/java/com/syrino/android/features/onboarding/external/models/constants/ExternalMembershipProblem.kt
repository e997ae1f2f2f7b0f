package com.syrino.android.features.onboarding.external.models.constants

/** What stands between a signed-in person and the network: nothing, or a membership step whose status must be fetched again. */
enum class ExternalMembershipProblem {
    NONE,
    STALE_REQUEST_ACCESS,
    STALE_MEMBERSHIP_STATUS,
}
