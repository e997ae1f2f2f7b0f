package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragment
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragment
import com.syrino.android.ui.fragments.MBFragment

/** The steps of external onboarding (before the app core), each shown by its own fragment. */
enum class ExternalOnboardingScreen {
    /** No step of its own (e.g. a provider sign-in). */
    NONE,
    FIRST_APP_EXPERIENCE_CHOOSER,
    ALERT_NETWORK_LIST,
    ALERT_DELETE_ACCOUNT,
    ALERT_PASSWORD_SENT,
    /** Sending the password-reset email. */
    FORGOT_PASSWORD_SENDING,
    /** The saved session ended: sign back in. */
    SIGN_BACK_IN,
    PAYMENT_SUCCESS,
    /** Joining with a non-paid plan. */
    NONPAID_PLAN_BUY,
    RAISE_CURTAIN,
    SIGN_IN,
    PLAN_SELECTION,
    SCREENING_QUESTIONS,
    /** Searching networks by name. */
    NETWORK_SEARCH,
    /** Signing up (a new account) to the network being joined. */
    SIGN_UP,
    /** What the signed-in non-member still needs to do to enter the network. */
    MEMBERSHIP_STATUS,
    /** Picking the categories of a network being created. */
    NETWORK_CATEGORY,
    /** Naming a network being created. */
    NETWORK_NAME,
    /** The email address the list of one's networks is sent to. */
    NETWORK_LIST_PROMPT,
    /** Sending the list of one's networks. */
    NETWORK_LIST_SENDING,
    /** The new member's profile photo. */
    PROFILE_PHOTO;

    /** A new fragment for this step; alerts without their own fragment use the generic alert. */
    fun createFragment(): MBFragment = when (this) {
        FIRST_APP_EXPERIENCE_CHOOSER -> ExternalChooserComposeFragment()
        ALERT_NETWORK_LIST -> ExternalAlertNetworkListSentFragment()
        ALERT_DELETE_ACCOUNT, ALERT_PASSWORD_SENT -> BaseExternalAlertFragment()
        PAYMENT_SUCCESS -> ExternalPaymentSuccessFragment()
        NONPAID_PLAN_BUY -> ExternalNonpaidPlanBuyFragment()
        FORGOT_PASSWORD_SENDING -> ExternalForgotPasswordSendingFragment()
        SIGN_BACK_IN -> ExternalSignBackInFragment()
        RAISE_CURTAIN -> ExternalRaiseCurtainFragment()
        SIGN_IN -> ExternalSignInFragment()
        PLAN_SELECTION -> ExternalPlanSelectionFragment()
        SCREENING_QUESTIONS -> ExternalScreeningQuestionsFragment()
        NETWORK_CATEGORY -> ExternalNetworkCategoryFragment()
        NETWORK_NAME -> ExternalNetworkNameFragment()
        NETWORK_SEARCH -> ExternalNetworkSearchFragment()
        SIGN_UP -> ExternalSignUpFragment()
        MEMBERSHIP_STATUS -> ExternalMembershipStatusFragment()
        NETWORK_LIST_PROMPT -> ExternalNetworkListPromptFragment()
        NETWORK_LIST_SENDING -> ExternalNetworkListSendingFragment()
        PROFILE_PHOTO -> ExternalProfilePhotoFragment()
        NONE -> throw IllegalArgumentException("$this has no fragment")
    }
}
