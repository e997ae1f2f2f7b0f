/*
 * Runs one fixed behaviour per instance, chosen by the integer type given at construction.
 * Settings entries open their screens. Other types launch purchases, open a browser link, start an
 * onboarding strategy or report an error, and many do nothing at all. acceptThrows is the only
 * entry point, and type never changes, so an instance acts the same way on every call.
 */
package settingsactions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ScreenAction
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import walletslist.ThrowableRunnable
import timber.log.Timber
import java.io.Serializable
import java.net.URISyntaxException

/**
 * Consumer whose action is selected by [type]; most types are no-op result handlers.
 */
class SettingsActionConsumer(@JvmField val type: Int) : MNConsumer<Any>, Serializable {
    /**
     * No branch catches anything, so a URISyntaxException or any other exception from a launched
     * screen, link or cast reaches the caller.
     */
    @Throws(URISyntaxException::class)
    override fun acceptThrows(value: Any) {
        // The when is used as a statement and each branch's result is discarded, so only side
        // effects count. Unlisted types, including negative ones, fall to else and do nothing.
        when (type) {
            // Type 0 requires a NavigationButtonModel, and any other value fails this cast with
            // ClassCastException. The button is marked busy before purchases launch, and it is
            // handed to PurchasesCallback together with 5.
            0 -> (value as NavigationButtonModel).also {
                Timber.d("Purchases Clicked")
                it.markBusy()
                PaymentController.launchPurchases(PurchasesCallback(it, 5))
            }
            // Types 1 to 6 ignore the value, log the click and show one settings screen each.
            1 -> value.also {
                Timber.d("Account Clicked")
                SettingsAccountFragment().show()
            }
            2 -> value.also {
                Timber.d("Edit Profile Clicked")
                ProfileEditFragment.create().show()
            }
            3 -> value.also {
                Timber.d("Notifications Clicked")
                SettingsNotificationsFragment.create().show()
            }
            4 -> value.also {
                Timber.d("Chat Clicked")
                SettingsChatFragment().show()
            }
            5 -> value.also {
                Timber.d("Feedback and Info Clicked")
                SettingsInfoFragment().show()
            }
            6 -> value.also {
                Timber.d("Invite Clicked")
                InviteFragment().show()
            }
            // Type 7 closes the loading dialog whatever the value is.
            7 -> value.also { LoadingDialog.close() }
            8 -> value.also { PaymentController.launchPurchases(ScreenAction.SpaceManagementFragment) }
            9 -> value.also { AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink()) }
            10 -> value.also { AppUtil.launchBrowser(AppConfig.termsOfUseLink) }
            11 -> value.also { ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT) }
            // Type 12 requires a Throwable. It is logged at error level first and then posted to
            // the UI thread wrapped in ThrowableRunnable.
            12 -> (value as Throwable).also {
                Timber.e(it)
                AppUtil.runOnUiThread(ThrowableRunnable(it))
            }
            // Types 13, 14 and 17 through 28 accept any value and have no effect.
            13 -> value
            14 -> value
            15 -> value.also {
                WebUiNavigator.inNetwork().welcomeChecklist().show()
            }
            16 -> value.also {
                // Type 16 requires a Boolean. The cast runs while the argument array is built, so
                // any other value throws before anything is logged.
                Timber.d("Handle URL Success: %s", *arrayOf<kotlin.Any>(value as Boolean))
            }
            17 -> value
            18 -> value
            19 -> value
            20 -> value
            21 -> value
            22 -> value
            23 -> value
            24 -> value
            25 -> value
            26 -> value
            27 -> value
            28 -> value
            else -> value
        }
    }
}
