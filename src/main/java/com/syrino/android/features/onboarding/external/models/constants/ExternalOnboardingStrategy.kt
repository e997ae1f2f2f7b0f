package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.*

/**
 * The flows of external onboarding: each walks through its [screens] in order and, past the last,
 * begins [next] (none: the flow stays on its last step). Only the steps built into the app are
 * listed.
 */
enum class ExternalOnboardingStrategy(
    val screens: List<ExternalOnboardingScreen>,
    val next: ExternalOnboardingStrategy? = null,
    val isSignInStrategy: Boolean = false,
) {
    NONE(emptyList()),
    COMPLETION(listOf(RAISE_CURTAIN)),
    // Signing in to a network found by search, then entering it.
    NETWORK_SIGN_IN(listOf(ExternalOnboardingScreen.SIGN_IN), COMPLETION, isSignInStrategy = true),
    // Finding another network to join or sign in to: the search, then signing in to the one picked.
    LAUNCH_MULTI_TENANT(listOf(NETWORK_SEARCH), NETWORK_SIGN_IN),
    // The first-launch chooser; its Discover moves on to the network search.
    CHOOSER(listOf(FIRST_APP_EXPERIENCE_CHOOSER), LAUNCH_MULTI_TENANT),
    // The sign-in entry asks for the email that the network list is sent to, sends it, tells it is
    // sent; then the chooser again.
    REQUEST_NETWORKS(listOf(NETWORK_LIST_PROMPT, NETWORK_LIST_SENDING, ALERT_NETWORK_LIST), CHOOSER, isSignInStrategy = true),
    // Creating a network: its owner's email and password (the sign-up form), its categories and name, the owner's photo; then the owner enters it.
    CREATE_NETWORK(listOf(SIGN_UP, NETWORK_CATEGORY, NETWORK_NAME, PROFILE_PHOTO), COMPLETION),
    ACCOUNT_MANAGEMENT(listOf(ALERT_DELETE_ACCOUNT)),
    // What the signed-in non-member still needs to do to enter the network.
    MEMBERSHIP_STATUS(listOf(ExternalOnboardingScreen.MEMBERSHIP_STATUS)),
    // Choosing a plan to join the network with (or, signed in, to join again).
    PLAN_SELECTION(listOf(ExternalOnboardingScreen.PLAN_SELECTION)),
    // Answering the questions of the network being joined.
    SCREENING_QUESTIONS(listOf(ExternalOnboardingScreen.SCREENING_QUESTIONS)),
    // Signing in to the network being joined, then entering it.
    SIGN_IN(listOf(ExternalOnboardingScreen.SIGN_IN), COMPLETION, isSignInStrategy = true),
    // Provider sign-ins have no step of their own: they run through the navigator's bypass.
    GOOGLE_AUTH(emptyList(), isSignInStrategy = true),
    FACEBOOK_AUTH(emptyList(), isSignInStrategy = true),
    LINKEDIN_AUTH(emptyList(), isSignInStrategy = true),
    PAYMENT(listOf(PAYMENT_SUCCESS), COMPLETION),
    // Joining with a non-paid plan picked from the plan list, then entering the network.
    NONPAID_PLAN_BUY(listOf(ExternalOnboardingScreen.NONPAID_PLAN_BUY), COMPLETION),
    // Changing the plan of a network the member is in: choosing the new plan.
    PLAN_MODIFICATION(listOf(ExternalOnboardingScreen.PLAN_SELECTION)),
    // Joining a paid network: its questions, a plan, then payment.
    PAID_SIGN_UP(listOf(ExternalOnboardingScreen.SCREENING_QUESTIONS, ExternalOnboardingScreen.PLAN_SELECTION), PAYMENT),
    // The network's access gates (its screening questions) before entering it.
    EXTERNAL_GATES(listOf(ExternalOnboardingScreen.SCREENING_QUESTIONS), COMPLETION),
    // After a host approved the join request of a paid network: a plan, then payment.
    PAID_TAIL(listOf(ExternalOnboardingScreen.PLAN_SELECTION), PAYMENT),
    // Signing up to a network found by search, a profile photo, then entering it.
    NETWORK_SIGN_UP(listOf(SIGN_UP, PROFILE_PHOTO), COMPLETION),
    // A forgotten password: the reset email is sent, the "password sent" alert, then signing in again.
    FORGOT_PASSWORD(listOf(FORGOT_PASSWORD_SENDING, ALERT_PASSWORD_SENT), SIGN_IN, isSignInStrategy = true),
}
