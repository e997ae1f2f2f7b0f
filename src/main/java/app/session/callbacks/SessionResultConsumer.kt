/*
 * Routes a single callback payload to one of many fixed branches chosen by step, casts it to the
 * type that branch expects, logs, may update AppSession or AppConfig state, and then reports to
 * onComplete or hands it on. The payload arrives as Any, so a step paired with the wrong data type
 * fails at the cast with a ClassCastException before any other work. Branches that write
 * AppSession fields do so before notifying onComplete. Branches 1, 2, 6 and 7 call
 * onComplete.accept directly, while the others use MNCallback.safeInvoke or pass onComplete to
 * another callback or to AppConfig.
 */
package app.session.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

// Handles the result of an app, config or session request; the step selects which handler runs.
class SessionResultConsumer
/**
 * onComplete is typed Any, so depending on step it receives a Boolean, a CommandError or an
 * AppSessionResult.
 */
constructor(private val step: Int, private val onComplete: MNConsumer<Any>) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(data: Any) {
        when (step) {
            0 -> {
                val error: CommandError = data as CommandError
                Timber.d("Refresh Failed: ${error.message}")
                // A failed refresh reports false; the error itself is only logged.
                MNCallback.safeInvoke(onComplete, false)
            }
            1 -> {
                val problem: ExternalMembershipProblem = data as ExternalMembershipProblem
                // Only NONE counts as valid; for any other problem onComplete hears false first
                // and the membership-status flow starts afterwards.
                if (problem == ExternalMembershipProblem.NONE) {
                    Timber.d("User Membership Status is VALID.")
                    onComplete.accept(true)
                } else {
                    Timber.d("User Membership Status is NOT VALID.")
                    onComplete.accept(false)
                    ExternalOnboarding.navigator.beginMembershipStatus()
                }
            }
            2 -> {
                val error: CommandError = data as CommandError
                Timber.w("Critical error occurred when checking user membership status.")
                // onComplete is told false before the terminal failure starts, and that failure
                // gets the error's string form.
                onComplete.accept(false)
                App.beginTerminalFailure(error.toString())
            }
            3 -> {
                val error: CommandError = data as CommandError
                Timber.d("Initial Fetch Failed: ${error.message}")
                MNCallback.safeInvoke(onComplete, false)
            }
            4 -> {
                val result: AppSessionResult = data as AppSessionResult
                if (result.isSuccess) {
                    Timber.d("User Account Removed. Starting Onboarding...")
                    MNCallback.safeInvoke(onComplete, true)
                    // intermediateNetwork is assigned after onComplete hears true but before
                    // beginRelaunch is called.
                    AppSession.intermediateNetwork = AppConfig.primaryNetwork
                    ExternalOnboarding.navigator.beginRelaunch()
                } else {
                    Timber.w("Could not remove user: ${result.originalError.message}")
                    // On failure onComplete is not called here; it is wrapped in ConsumerAction
                    // with code 4 and given to the error dialog.
                    val callback: ConsumerAction = ConsumerAction(4, onComplete)
                    DialogUtil.showError(result.originalError, callback)
                }
            }
            5 -> {
                val result: AppSessionResult = data as AppSessionResult
                if (result.isSuccess) {
                    Timber.d("User Account Signed Out. Starting Onboarding...")
                    MNCallback.safeInvoke(onComplete, true)
                    // Same order as the removal path above: report true, set intermediateNetwork,
                    // then relaunch.
                    Timber.d("(Single Tenant Build) Setting Primary Network as Intermediate Network...")
                    AppSession.intermediateNetwork = AppConfig.primaryNetwork
                    ExternalOnboarding.navigator.beginRelaunch()
                } else {
                    Timber.w("Could not sign out user: ${result.originalError.message}")
                    // Sign-out failure wraps onComplete with code 3, where removal failure used
                    // code 4.
                    DialogUtil.showError(result.originalError, ConsumerAction(3, onComplete))
                }
            }
            6 -> {
                val status: Boolean = data as Boolean
                // Both outcomes report true, so onComplete cannot tell them apart; only a pass
                // launches the core, and a failure just cancels the app_launch_time monitor.
                if (status) {
                    Timber.d("Membership Validation Passed! Launching Core...")
                    App.launchAppCore(true)
                    onComplete.accept(true)
                } else {
                    Timber.d("Membership Validation Failed! Rerouted...")
                    FirebaseUtils.cancelMonitor("app_launch_time")
                    onComplete.accept(true)
                }
            }
            7 -> {
                val result: AppSessionResult = data as AppSessionResult
                Timber.d("Session Refresh Complete. Ready to Finish Boot...")
                // false is reported whatever the refresh result contained.
                onComplete.accept(false)
            }
            8 -> {
                val error: CommandError = data as CommandError
                Timber.e("Failed to request network list email: ${error.message}")
                // The raw CommandError is forwarded rather than an AppSessionResult.
                MNCallback.safeInvoke(onComplete, error)
            }
            9 -> {
                val result: AppConfigData = data as AppConfigData
                // Steps 9 and 11 behave identically, as do 10 and 12; AppConfig receives
                // onComplete together with the payload, and nothing in these branches calls
                // onComplete itself.
                AppConfig.handleConfigLoaded(onComplete, result)
            }
            10 -> {
                val error: CommandError = data as CommandError
                AppConfig.handleConfigError(onComplete, error)
            }
            11 -> {
                val result: AppConfigData = data as AppConfigData
                AppConfig.handleConfigLoaded(onComplete, result)
            }
            12 -> {
                val error: CommandError = data as CommandError
                AppConfig.handleConfigError(onComplete, error)
            }
            13 -> {
                val error: CommandError = data as CommandError
                Timber.w("Failed to update installation with device token: ${error.message}")
                // Like step 8, the raw error is forwarded.
                MNCallback.safeInvoke(onComplete, error)
            }
            14 -> {
                val error: CommandError = data as CommandError
                Timber.w("Failed to create a user token from the token credentials!")
                // The second signUpFailure argument is true here and false in step 15; apart from
                // the log line that is the only difference between the two.
                MNCallback.safeInvoke(onComplete, AppSessionResult.signUpFailure(error, true))
            }
            15 -> {
                val error: CommandError = data as CommandError
                Timber.w("Failed to register new user account!")
                MNCallback.safeInvoke(onComplete, AppSessionResult.signUpFailure(error, false))
            }
            16 -> {
                val result: CommunityCreationData = data as CommunityCreationData
                // The current network and user are both replaced from the creation payload before
                // being logged, then the session is finalized with the new user's token and moved
                // to state 100, all before success is reported.
                AppSession.currentNetwork = Network.from(result.community)
                AppSession.currentUser = User.from(result.user)
                Timber.d("New Network Created: ${AppSession.currentNetwork.name} (${AppSession.currentNetwork.id})")
                Timber.d("New Network Host: ${AppSession.currentUser.email} (${AppSession.currentUser.id})")
                AppSession.finalizeNewSession(result.user.newUserToken)
                AppSession.changeState(100)
                MNCallback.safeInvoke(onComplete, AppSessionResult.success())
            }
            17 -> {
                val error: CommandError = data as CommandError
                Timber.w("Failed to create new network: ${error.message}")
                MNCallback.safeInvoke(onComplete, AppSessionResult.generalFailure(error))
            }
            18 -> {
                val result: UserData = data as UserData
                Timber.d("Successfully Synchronized User")
                // currentUser is replaced before success is reported.
                AppSession.currentUser = User.from(result)
                MNCallback.safeInvoke(onComplete, AppSessionResult.success())
            }
            19 -> {
                val error: CommandError = data as CommandError
                Timber.e("Failed to synchronize the user: ${error.message}")
                MNCallback.safeInvoke(onComplete, AppSessionResult.generalFailure(error))
            }
            20 -> {
                val error: CommandError = data as CommandError
                Timber.w("Failed to terminate user account: ${error.message}")
                MNCallback.safeInvoke(onComplete, AppSessionResult.generalFailure(error))
            }
            21 -> {
                val result: NetworkData = data as NetworkData
                Timber.d("Successfully Fetched Network: ${result.name}")
                // The fetched network goes to intermediateNetwork, not currentNetwork.
                AppSession.intermediateNetwork = Network.from(result)
                MNCallback.safeInvoke(onComplete, AppSessionResult.success())
            }
            22 -> {
                val error: CommandError = data as CommandError
                Timber.e("Failed to fetch the network data from the provided network ID: ${error.message}")
                MNCallback.safeInvoke(onComplete, AppSessionResult.generalFailure(error))
            }
            23 -> {
                val error: CommandError = data as CommandError
                Timber.d("Failed to resolve user token from MUAT: ${error.message} (HTTP ${error.status})")
                // muatFailure is used instead of generalFailure, and the HTTP status appears in
                // the log.
                MNCallback.safeInvoke(onComplete, AppSessionResult.muatFailure(error))
            }
            24 -> {
                val error: CommandError = data as CommandError
                val status: Int = error.status
                // Example: status 401, 403 or 498 gives invalidSession without the error, while
                // 500 gives generalFailure carrying the error.
                when {
                    status == 401
                        || status == 403
                        || status == 498 -> {
                        Timber.w("Saved user session could not be restored for activation HTTP ${error.status}.")
                        MNCallback.safeInvoke(onComplete, AppSessionResult.invalidSession())
                    }
                    else -> {
                        Timber.w("Failed to fetch the network for activation: ${error.message}")
                        MNCallback.safeInvoke(onComplete, AppSessionResult.generalFailure(error))
                    }
                }
            }
            25 -> {
                val error: CommandError = data as CommandError
                Timber.e("Failed to restore user network membership: ${error.message}")
                // Another branch that forwards the raw CommandError.
                MNCallback.safeInvoke(onComplete, error)
            }
            26 -> {
                val result: AppSessionResult = data as AppSessionResult
                if (result.isSuccess) {
                    // Only a successful result finalizes the session, reusing the token already
                    // stored in AppSession.userToken; the result is forwarded unchanged either
                    // way.
                    AppSession.finalizeNewSession(AppSession.userToken)
                }
                MNCallback.safeInvoke(onComplete, result)
            }
            27 -> {
                val error: CommandError = data as CommandError
                Timber.w("Failed to fetch the user for activation: ${error.message}")
                // Any user-fetch failure becomes invalidSession, with no status check as in step
                // 24.
                MNCallback.safeInvoke(onComplete, AppSessionResult.invalidSession())
            }
            28 -> {
                val result: AppSessionResult = data as AppSessionResult
                if (result.isSuccess) {
                    // State 100 is set only on success, yet the result is forwarded and the
                    // network_refresh broadcast sent in both cases, the broadcast after
                    // onComplete.
                    AppSession.changeState(100)
                }
                MNCallback.safeInvoke(onComplete, result)
                BroadcastUtil.sendLocalBroadcast("event:data:network_refresh")
            }
            else -> {
                // Every step not matched above, including negatives and anything above 28, ends
                // here and must be given an AppSessionResult.
                val result: AppSessionResult = data as AppSessionResult
                if (result.isSuccess) {
                    Timber.d("Successfully refreshed network.")
                    // Success sets state 100 and reports a fresh success result rather than the
                    // received one.
                    AppSession.changeState(100)
                    MNCallback.safeInvoke(onComplete, AppSessionResult.success())
                } else {
                    Timber.e("Could not refresh the network data after sign up!")
                    // Failure sets state 999 and forwards the original failing result.
                    AppSession.changeState(999)
                    MNCallback.safeInvoke(onComplete, result)
                }
            }
        }
    }
}
