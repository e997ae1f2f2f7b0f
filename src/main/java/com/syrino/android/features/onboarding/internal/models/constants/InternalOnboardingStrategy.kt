package com.syrino.android.features.onboarding.internal.models.constants

/**
 * The flows internal onboarding runs. PAID_TAIL finishes joining a bundle (paying, adding a
 * non-paid community or confirming a wallet); COMPLETION ends the onboarding.
 */
enum class InternalOnboardingStrategy {
    PAID_TAIL,
    /** Waiting for the host to approve the join request. */
    HOST_APPROVAL,
    /** The member leaves onboarding unfinished. */
    ABORT,
    COMPLETION,
    /** The join request's gate: the host's approval, then the paid tail. */
    INTERNAL_GATES,
    /** Changing to another plan: the paid tail of the newly chosen plan. */
    PLAN_MODIFICATION,
    /** After joining with a non-paid plan (network refreshed): the run ends, back to the network. */
    MEMBERSHIP_STATUS,
}
