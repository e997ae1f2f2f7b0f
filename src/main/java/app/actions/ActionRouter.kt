/*
 * Turns an integer action code into one app-wide side effect: opening the app settings, logging a
 * message, starting an external or internal onboarding strategy, force-dismissing the full-screen
 * dialog, logging a share analytics event, or handling a back press. The code passed to the
 * constructor is the router's only state. Being Serializable lets it be passed wherever an
 * MNAction must be serialized, as in the live-permissions dialog, which passes code 0. All work
 * happens in runThrows, and codes without a branch fall through to the back-press default.
 */
package app.actions

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.analytics.ShareEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Runs the app action selected by [actionType].
 */
class ActionRouter(val actionType: Int): MNAction,
    Serializable {

    /**
     * Reads actionType on each call, so the same router can be run repeatedly with the same
     * effect.
     */
    override fun runThrows() {
        when (actionType) {
            0 -> {
                AppUtil.launchAppSettings()
            }
            1 -> {
            }
            2 -> {
                Timber.d("Player has completed initialization")
            }
            3 -> {
                Timber.d("Successfully refreshed current user.")
            }
            4 -> {
            }
            // External Onboarding
            5 -> {
                // Codes 5 to 8 and 10 start an external onboarding strategy on the shared
                // navigator; only code 6 also names a starting screen.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            6 -> {
                // The bundle-switch flag is set before the strategy starts, so it already reads
                // true when plan selection opens.
                AppSession.membershipStatus.isSwitchingBundles = true
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PAID_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)
            }
            7 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            8 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            }
            9 -> {
            }
            10 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            }
            11 -> {
                Timber.d("Entering Network (Completion)...")
                ExternalOnboarding.navigator.beginCompletion()
            }
            // Internal Onboarding
            12 -> {
                // Launch runs before the gate strategy here; code 14 starts the same strategy
                // without the launch step.
                InternalOnboarding.navigator.run {
                    beginLaunch()
                    beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
                }
            }

            13 -> {
                InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            14 -> {
                InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            }
            15 -> {
                InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.COMPLETION)
            }
            16 -> {
                Timber.d("Entering Network (Completion)...")
                InternalOnboarding.navigator.beginCompletion()
            }
            17 -> {
                FullScreenContainerDialog.forceDismissIfShowing()
            }
            18 -> {
            }
            19 -> {
                FullScreenContainerDialog.forceDismissIfShowing()
            }
            20 -> {
                // Builds the invite-link share event against the current network. Its id feeds
                // targetId as a string and owningSpaceId as the raw value.
                val model = ShareAnalyticsEventModel(
                    ShareEvent.MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK,
                    objectType = ObjectType.SHARE,
                    targetType = ObjectType.SPACE,
                    targetId = Network.current().id.toString()
                )
                model.analyticsChannel = "referral link"
                model.owningSpaceId = Network.current().id
                model.logEvent()
            }
            21,
            22,
            23,
            24,
            25,
            26,
            27 -> {
            }

            28 -> {
                FragmentNavigator.handleBackPressed()
            }
            else -> {
                // Any unlisted code, such as 29 or -1, logs a cancel message and then behaves like
                // code 28.
                Timber.d("Cancel Title Button Clicked")
                FragmentNavigator.handleBackPressed()
            }
        }
    }
}
