/*
 * Holds the plan selection screen's view models and screen data. isUserSignedIn is true when a
 * current user exists and no intermediate network is set. It decides the button label, whether the
 * signed-in-as footer shows, whether back and button clicks act, and which view-screen event is
 * reported. The description and header subtitle are computed on each read, while the button and
 * signed-in-as models take their state once, at construction.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.SimpleWhiteOutlineButtonStyle
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel

class ExternalPlanSelectionFragmentModel(handler: SubscriptionHandler): BaseExternalOnboardingComponentFragmentModel(handler) {
    companion object {
        /**
         * Example: with an intermediate network present, the result is false even when
         * User.hasCurrent() is true.
         */
        fun isUserSignedIn() = !Network.hasIntermediate() && User.hasCurrent()
    }

    //region Models
    val headerContainerViewModel: HorizontalSplitContainerModel = HorizontalSplitContainerModel().apply {
        columnWidth = 2
    }

    val signInSignOutButtonModel: ButtonModel = ButtonModel().apply {
        // The label is fixed when the model is built and is not updated if the sign-in state
        // changes later.
        buttonText = if (isUserSignedIn()) MNString.fromStringRes(R.string.sign_out) else MNString.fromStringRes(R.string.sign_in)
        componentStyle = SimpleWhiteOutlineButtonStyle()
        setOnClickHandler {
            if (isUserSignedIn())
                return@setOnClickHandler

            // Only a signed-out click reaches this line. It asks the onboarding strategy handler
            // for the sign-in step and passes this model's handler.
            ExternalOnboarding.getHandler().getOnboardingStrategyHandler().goToSignIn(handler)
        }
        setWrapContentHeight()
        setWrapContentWidth()
    }

    val signedInAsModel: ExternalSignedInAsModel = ExternalSignedInAsModel().apply {
        componentStyle = ExternalSignedInAsOnboardingStyle()

        if (isUserSignedIn()) {
            show()
            setEmail(User.current().email)
            setOnClickHandler {
                // signedInAsModel is referenced inside its own initializer, but the handler runs
                // only on a click, after the property is assigned. Sign-out clears the onboarding
                // session, logs the user out, and then lets the navigator handle the sign-out.
                if (signedInAsModel.isVisible) {
                    ExternalOnboarding.getHandler().clearSession()
                    User.logout()
                    ExternalOnboarding.getNavigator().handleSignOut()
                }
            }
        } else {
            // Signed-out users get a gone component with no email and no click handler.
            gone()
        }
    }
    //endregion

    //region Data
    override val headerModel: ExternalOnboardingHeaderModel?
        get() {
            // Adds the choose_a_plan subtitle to the base header. A null base header is returned
            // as null.
            val headerModel = super.headerModel
            headerModel?.apply {
                subTitle = MNString.fromStringRes(R.string.choose_a_plan)
            }

            return headerModel
        }
    val descriptionText: MNString
    get() {
        var descriptionText: MNString

        // The template depends on whether the intermediate network has a purpose.
        if (Network.intermediate(true).hasPurpose()) {
            descriptionText = MNString.fromStringRes(R.string.choose_a_plan_description_template)
        } else {
            descriptionText = MNString.fromStringRes(R.string.choose_a_plan_description_alt_template)
        }

        if (ExternalOnboarding.getNavigator().previousPrimeStrategyType.isSignInStrategy) {
            val signInWarning = MNString.fromStringRes(R.string.choose_a_plan_warning_template)

            // The warning goes first. After a sign-in strategy, the text is the warning template
            // followed by one of the two description templates.
            descriptionText = signInWarning.plus(descriptionText)
        }

        return descriptionText
    }

    override val screen = ExternalOnboardingScreen.PLAN_SELECTION

    override val footerModel: ExternalOnboardingFooterModel = ExternalOnboardingFooterModel().apply {
        isNextButtonVisible = false
        setOnBackClickHandler {
            if (isUserSignedIn())
                // When signed in, back does nothing. The fragment also sets isBackButtonVisible to
                // false on this footer.
                return@setOnBackClickHandler

            ExternalOnboarding.getNavigator().handleBackPressed(dispatchOptions)
        }
    }

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() {
            // A signed-in user is reported as plan reselection. Otherwise the event is built with
            // the intermediate network.
            return if (isUserSignedIn())
                ViewScreenAnalyticsEventModel(
                    ViewScreenEvent.PLAN_RESELECTION,
                    ObjectType.MEMBER_FUNNEL
                )
            else
                ViewScreenAnalyticsEventModel.createEventModelWithIntermediateNetwork(
                    ViewScreenEvent.PLAN_SELECTION,
                    ObjectType.MEMBER_FUNNEL
                )
        }
    //endregion
}
