/*
 * Handles results and taps across onboarding, sign-out, network switching and invite approval,
 * with one branch for each kind code fixed at construction. Each branch first casts the incoming
 * value to the type it expects, so a kind paired with a value of the wrong type throws
 * ClassCastException. Error branches log or show a CommandError, and tap branches start or pop
 * strategies on the external onboarding navigator. Kind 17 builds new instances with kinds 18 and
 * 19 as callbacks for network switching. Kinds 4 and 26 react to invite approval data and end in a
 * terminal failure when their approval case does not match.
 */
package app.notifications.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.StrategyDismissListener
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * The only state is kind, so behaviour depends on that code alone.
 */
class OnboardingConsumer(
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            // Kinds 0 and 1 take a gutter icon tap: 0 opens the main activity's drawer, and 1
            // shows the notification settings screen.
            0 -> {
                val iconGutterModel = obj as IconGutterModel
                MBApplication.getMainActivity().openDrawer(true)
            }
            1 -> {
                val iconGutterModel = obj as IconGutterModel
                SettingsNotificationsFragment.create().show()
            }
            23 -> {
                val commandError = obj as CommandError
                DialogUtil.showError(commandError)
            }
            // Kind 11 receives the sign-out outcome; the loading dialog closes whether or not
            // sign-out succeeded.
            11 -> {
                val success = obj as Boolean
                Timber.d("Sign Out Success: $success")
                LoadingDialog.close()
            }
            // Kind 3 shows a retry toast instead of an error dialog and also closes the loading
            // dialog.
            3 -> {
                val commandError = obj as CommandError
                ToastUtil.showWarning(R.string.error_try_again)
                LoadingDialog.close()
            }
            // Kind 18 is the callback that kind 17 passes to App.switchToNetwork; only a false
            // result is reported to the user.
            18 -> {
                val success = obj as Boolean
                if (!success) {
                    DialogUtil.showError(R.string.something_went_wrong)
                }
            }
            // Kind 19 is kind 17's callback for setting an intermediate network. The dark loading
            // dialog opened there is closed before either outcome, and success moves the current
            // external strategy forward.
            19 -> {
                val appSessionResult = obj as AppSessionResult
                LoadingDialog.close()
                if (appSessionResult.isSuccess) {
                    ExternalOnboarding.getNavigator().currentStrategy.goForward()
                }
                else {
                    DialogUtil.showError(appSessionResult.originalError)
                }
            }
            // Kind 10 shows the error through DialogHelper rather than DialogUtil.
            10 -> {
                val commandError = obj as CommandError
                DialogHelper.showErrorDialog(commandError)
            }
            // Kind 9 starts the multi-tenant launch strategy at the network search screen; kind 5
            // pops the current strategy instead.
            9 -> {
                val buttonModel = obj as ButtonModel
                val navigator = ExternalOnboarding.getNavigator()
                navigator.beginStrategy(
                    ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT,
                    ExternalOnboardingScreen.NETWORK_SEARCH
                )
            }
            5 -> {
                val buttonModel = obj as ButtonModel
                val navigator = ExternalOnboarding.getNavigator()
                navigator.popCurrentStrategy();
            }
            // Kinds 16, 13 and 14 start the request-networks, sign-up and sign-in strategies from
            // a footer or text tap.
            16 -> {
                val footerModel = obj as ExternalOnboardingFooterModel
                val navigator = ExternalOnboarding.getNavigator()
                navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS)
            }
            13 -> {
                val textModel = obj as TextModel
                val navigator = ExternalOnboarding.getNavigator()
                navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            }
            // Kinds 27 and 28 log the throwable before showing the error; kinds 23, 24 and 8 only
            // show it, with 8 also logging the message.
            27 -> {
                val commandError = obj as CommandError
                Timber.e(commandError.throwable)
                DialogUtil.showError(commandError)
            }
            28 -> {
                val commandError = obj as CommandError
                Timber.e(commandError.throwable)
                DialogUtil.showError(commandError)
            }
            24 -> {
                val commandError = obj as CommandError
                DialogUtil.showError(commandError)
            }
            8 -> {
                val commandError = obj as CommandError
                Timber.e("Continue Onboarding Failed: %s", commandError.message)
                DialogUtil.showError(commandError)
            }
            14 -> {
                val textModel = obj as TextModel
                val navigator = ExternalOnboarding.getNavigator()
                navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)
            }
            // Kind 2 logs at debug level only, so a failed current-user refresh shows nothing to
            // the user.
            2 -> {
                val commandError = obj as CommandError
                Timber.d("Failed to refresh current user: %s", commandError.message)
            }
            // Kinds 20, 21, 12, 6, 7 and 25 cast their value and take no further action, so a
            // value of another type still throws.
            20 -> {
                val strategyFailed = obj as Boolean
            }
            // Private approval is checked before paid approval, so data flagged as both launches
            // the completion template. Data with neither flag is logged and then triggers a
            // terminal app failure.
            4 -> {
                val data = obj as InviteRequestUpdateData
                if (data.isPrivateHostApproval) {
                    ExternalOnboarding.launchWithTemplate(
                        ExternalOnboardingStrategy.COMPLETION,
                        R.string.alert_invite_request_approved_template,
                        R.string.enter_network
                    )
                }
                else if (data.isPaidHostApproval) {
                    ExternalOnboarding.launchWithTemplate(
                        ExternalOnboardingStrategy.PAID_TAIL,
                        R.string.alert_invite_request_approval_only_gate_template,
                        R.string.continue_text
                    )
                }
                else {
                    val errorMessage = ExternalOnboarding::class.simpleName + " needs to provide a " +
                        "valid callback to respond to Pusher event for Host Approval."
                    Timber.e(errorMessage)
                    App.beginTerminalFailure()
                }
            }
            6 -> {
                val deepLinkResult = obj as DeepLinkResult
            }
            // Kind 17 tests a chosen network in this order: the current network relaunches the app
            // core, a saved network is switched to directly, and any other network starts
            // onboarding.
            17 -> {
                val network = obj as Network
                when {
                    network.isCurrent -> {
                        Timber.d("Switching back to Current Network...")
                        App.launchAppCore(false)
                    }
                    AppConfig.hasSavedNetwork(network.id) -> {
                        // When no fragment is current, the subscription handler is used; the
                        // outcome comes back as kind 18.
                        App.switchToNetwork(FragmentNavigator.getCurrentFragment()
                            ?: FragmentNavigator.getSubscriptionHandler(), network.id, OnboardingConsumer(18))
                    }
                    else -> {
                        Timber.d("Starting Onboarding for %s", network.name)
                        // The dark loading dialog stays open until the kind 19 callback closes it.
                        LoadingDialog.showDark()
                        AppSession.setIntermediateNetwork(
                            FragmentNavigator.getCurrentFragment()
                                ?: FragmentNavigator.getSubscriptionHandler(),
                            network.id,
                            OnboardingConsumer(19)
                        )
                    }
                }
            }
            7 -> {
                val deepLinkResult = obj as DeepLinkResult
            }
            // Kind 15 is the only branch that casts to a nullable error, so a null value logs a
            // null throwable instead of throwing.
            15 -> {
                val commandError = obj as CommandError?
                Timber.e(commandError?.throwable)
            }
            22 -> {
                val commandError = obj as CommandError
                Timber.e(commandError.throwable)
            }
            25 -> {
                val deepLinkResult = obj as DeepLinkResult
            }
            12 -> {
                val dialogCancelled = obj as Boolean
            }
            21 -> {
                val strategyFailed = obj as Boolean
            }
            // Kind 26 is the internal-onboarding counterpart of kind 4 and accepts only paid
            // approval. It shows a dialog whose title carries the current bundle's name.
            26 -> {
                val data = obj as InviteRequestUpdateData
                if (data.isPaidHostApproval) {
                    val strategy = InternalOnboardingStrategy.PAID_TAIL
                    val title = MNString.fromStringRes(
                        R.string.alert_invite_bundle_request_approval_only_gate_template,
                        InternalOnboarding.bundleHolder.bundle.name
                    )
                    val dialog = SmallDialog()
                    // Dismissal hands the paid-tail strategy and code 3 to
                    // StrategyDismissListener; the builder below turns off dismissal by an outside
                    // tap.
                    dialog.addOnDismissListener(StrategyDismissListener(strategy, 3))
                    val builder = SmallDialogBuilder(dialog)
                    builder.withAutoDismissOnOutsideClick(false)
                    builder.withTitle(title)
                    builder.withGutter(ActionWithTitle(R.string.continue_text))
                    builder.show()
                }
                else {
                    val errorMessage = InternalOnboarding::class.simpleName + " needs to provide a " +
                            "valid callback to respond to Pusher event for Host Approval."
                    Timber.e(errorMessage)
                    App.beginTerminalFailure()
                }
            }
            else -> {
                val commandError = obj as CommandError
                Timber.e(commandError.throwable)
            }
        }
    }
}
