/*
 * Builds the rows of the membership status screen from the current User when the model is created.
 * The header names the intermediate network. Each row pairs an ExternalMembershipStatusStep (its
 * text and action) with a done flag, and the fragment turns these pairs into rows. An action
 * either signs out or starts another strategy through beginStrategy, and the screen has no footer.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The membership-status step: the steps between the signed-in person and the network, each with
 * whether it is done. The account (signing out lets another sign in), a plan to join with, and
 * once a member, entering the network.
 */
class ExternalMembershipStatusFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.MEMBERSHIP_STATUS
    override val footerModel: ExternalOnboardingFooterModel? get() = null

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        // The title's format argument is the name of Network.intermediate(true).
        model.title = MNString.fromStringRes(R.string.membership_status_title, Network.intermediate(true).name)
    }

    /**
     * Turns a string resource into text at once, using the handler's viewContext, so that context
     * must be usable while the model is being constructed.
     */
    private fun text(resId: Int, vararg args: Any) = MNString.fromStringRes(resId, *args).get(subscriptionHandler.viewContext)

    /**
     * Built once, during construction. A member gets three rows: signed in (done), choose a plan
     * (done) and enter network (to do). A non-member gets two rows, with choose a plan to do.
     * listOfNotNull drops the null that takes the place of the missing third row.
     */
    val steps: List<Pair<ExternalMembershipStatusStep, Boolean>> = listOfNotNull(
        ExternalMembershipStatusStep(text(R.string.signed_in_as_email, User.current().email), MNAction {
            // Sign-out happens in this order: the onboarding session is cleared, then the user is
            // logged out, then the navigator reacts to the sign-out.
            ExternalOnboarding.getHandler().clearSession()
            User.logout()
            ExternalOnboarding.navigator.handleSignOut()
        }) to true,
        ExternalMembershipStatusStep(text(R.string.choose_a_plan), MNAction { beginStrategy(ExternalOnboardingStrategy.PLAN_SELECTION) }) to User.current().isMember,
        if (!User.current().isMember) null
        else ExternalMembershipStatusStep(text(R.string.enter_network), MNAction { beginStrategy(ExternalOnboardingStrategy.COMPLETION) }) to false,
    )
}
