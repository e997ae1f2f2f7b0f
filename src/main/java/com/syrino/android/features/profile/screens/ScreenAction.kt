/*
 * An enum of profile, quiz, search and settings actions that implements MNAction and Serializable,
 * with runThrows choosing the work by constant. Many constants pop the back stack through
 * FragmentNavigator. Others send LegacyAnalytics events, open a browser or the app settings, clear
 * search results, or start payment flows, and several do nothing.
 * SettingsBaseFragmentManageSubscription and SettingsBaseFragmentOnAfterBillingInfoLoaded work as
 * a pair: the first shows a loading dialog and hands the second to PaymentController, and the
 * second's branch closes that dialog.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.search.SearchResults
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LoadingDialog

import kotlinx.coroutines.launch

import settingsactions.PrivateChatSettingsSyncBlock

import timber.log.Timber

import java.io.Serializable

/**
 * Each constant's id equals its position in the declaration, running from 0 to 28, so a new
 * constant placed in the middle would shift that pattern unless its id is set on purpose.
 */
enum class ScreenAction(val id: Int) : MNAction, Serializable
{
    // region enum values
    ProfileEditBackPressed(0),
    ProfileFragmentAchievement(1),
    ProfileFragmentAchievements(2),
    ProfileFragmentEditProfile(3),
    QuizBackPressed(4),
    QuizCloseWebView(5),
    QuizHandleBack(6),
    SearchFragmentOnDispatchClear(7),
    SettingsBaseFragmentBuyCrypto(8),
    SettingsBaseFragmentManageSubscription(9),
    SettingsBaseFragmentOnAfterBillingInfoLoaded(10),
    SettingsPrivateChatFragmentUpdate(11),
    SettingsNotificationsFragment(12),
    SettingsNotificationsListFragment(13),
    SettingsPlanFragment(14),
    SettingsPlanToggleFragmentBackPressed(15),
    SettingsPlanToggleFragmentOnSubscriptionToggled(16),
    SettingsPlanToggleFragmentTheirs(17),
    SpaceManagementFragment(18),
    SpaceManagementFragmentOnInviteClicked(19),
    SettingsFragmentActionBuyCrypto(20),
    SettingsFragmentActionConnectWalletLaunch(21),
    SettingsFragmentActionDisconnectWallet(22),
    SettingsFragmentLaunchHelp(23),
    SettingsFragmentOnBuyCryptoClicked(24),
    WelcomeChecklistOnAddAboutProfileClicked(25),
    SettingsChatFragment(26),
    SettingsNewChatFragment(27),
    SettingsOpenAppSettings(28);
    // endregion

    override fun runThrows()
    {
        // Every constant has its own branch here, so adding a constant also means adding a branch,
        // even an empty one.
        when (this) {
            // region handlers
            ProfileEditBackPressed -> FragmentNavigator.handleBackPressed()
            // These four actions share the same handling as ProfileEditBackPressed, a single back
            // navigation.
            ProfileFragmentAchievement, ProfileFragmentAchievements, QuizBackPressed, ProfileFragmentEditProfile -> FragmentNavigator.handleBackPressed()
            // These actions intentionally do nothing
            QuizCloseWebView -> {}
            QuizHandleBack -> {}
            SearchFragmentOnDispatchClear -> SearchResults.clear()
            SettingsBaseFragmentBuyCrypto -> PaymentController.launchPurchases(RxUtil.getEmptyAction())
            // Apple past-due subscribers are sent to the Apple manage link in a browser. Everyone
            // else gets the billing info flow.
            SettingsBaseFragmentManageSubscription -> {
                if (User.current().isPastDueSubscriptionApple) {
                    AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                } else {
                    LoadingDialog.showDark()
                    // The action passed in is the SettingsBaseFragmentOnAfterBillingInfoLoaded
                    // constant, whose branch closes the dark loading dialog shown on the line
                    // above.
                    PaymentController.launchBillingInfo(SettingsBaseFragmentOnAfterBillingInfoLoaded)
                }
            }
            SettingsBaseFragmentOnAfterBillingInfoLoaded -> LoadingDialog.close()
            SettingsPrivateChatFragmentUpdate -> {
                // launch returns at once, so the log line below runs before the sync block has
                // finished, and it runs whether or not the sync later succeeds.
                MBApplication.scope.launch(block = PrivateChatSettingsSyncBlock(2, null))
                Timber.d("Successfully updated user Private Chat settings.")
            }
            SettingsNotificationsFragment -> FragmentNavigator.handleBackPressed()
            SettingsNotificationsListFragment -> FragmentNavigator.handleBackPressed()
            SettingsPlanFragment -> FragmentNavigator.handleBackPressed()
            SettingsPlanToggleFragmentBackPressed -> FragmentNavigator.handleBackPressed()
            // The toast is shown first, and then the screen is popped.
            SettingsPlanToggleFragmentOnSubscriptionToggled -> {
                ToastUtil.showDefault(R.string.subscription_toggled)
                FragmentNavigator.handleBackPressed()
            }
            SettingsPlanToggleFragmentTheirs -> FragmentNavigator.handleBackPressed()
            SpaceManagementFragment -> {}
            SpaceManagementFragmentOnInviteClicked -> {}

            // This sends the same four event fields as SettingsFragmentOnBuyCryptoClicked, so the
            // two actions cannot be told apart in analytics.
            SettingsFragmentActionBuyCrypto -> {
                LegacyAnalytics.sendEvent(
                    "clicked member_funnel",
                    "click",
                    "member_funnel",
                    "bundle_buy_crypto_wallet_form_internal_add-wallet-link"
                )
            }

            SettingsFragmentActionConnectWalletLaunch -> {
                LegacyAnalytics.sendEvent(
                    "clicked add-wallet link on your-settings",
                    "click",
                    "button",
                    "add-wallet"
                )
            }

            SettingsFragmentActionDisconnectWallet -> {
                LegacyAnalytics.sendEvent(
                    "clicked disconnect wallet button on your-settings",
                    "click",
                    "button",
                    "disconnect-button"
                )
            }

            // The help page address comes from AppConfig rather than being fixed in this code.
            SettingsFragmentLaunchHelp -> AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            SettingsFragmentOnBuyCryptoClicked ->
                LegacyAnalytics.sendEvent(
                    "clicked member_funnel",
                    "click",
                    "member_funnel",
                    "bundle_buy_crypto_wallet_form_internal_add-wallet-link"
                )
            WelcomeChecklistOnAddAboutProfileClicked -> {
                FragmentNavigator.handleBackPressed()
            }

            SettingsChatFragment -> {}

            SettingsNewChatFragment -> {}

            // This opens the device settings page for the app, not an in-app screen.
            SettingsOpenAppSettings -> AppUtil.launchAppSettings()

            // endregion
        }
    }
}
