/*
 * Compose fragment for the first-run chooser, whose three actions branch the onboarding flow.
 * Create-network opens a web flow when the config flag is on and the configured link is not blank;
 * otherwise it starts the CREATE_NETWORK strategy on the view model. Search advances the model's
 * current strategy, and sign-in starts the REQUEST_NETWORKS strategy through the shared navigator.
 * On creation the keyboard is hidden and any pending deferred deep link is handled.
 */
package com.syrino.android.features.onboarding.external.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment
import timber.log.Timber

class ExternalChooserComposeFragment : BaseExternalOnboardingComposeFragment<ExternalChooserComposeFragmentModel>(),
    DisableSpaceContext
{
    // The fragment passes itself as the subscription handler the model requires.
    override val viewModel = ExternalChooserComposeFragmentModel(this)

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme {
            ExternalChooserScreen(
                onCreateNetworkClick = { signalCreateNetworkClicked() },
                onSearchClick = { signalSearchClicked() },
                onSignInClick = { signalSignInClick() }
            )
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtil.hideKeyboard()
        // The deferred link is handled only when one is pending. The empty lambda gives no
        // follow-up action.
        if (DeepLinkManager.hasDeferredLink) {
            DeepLinkManager.handleDeferredLink({ }, true, true, true)
        }
    }

    private fun signalCreateNetworkClicked() {
        Timber.d("Create Network CTA Clicked")
        // Open network creation in the in-app browser when configured, otherwise run the native flow
        if (AppConfig.getCreateNetworkThroughInAppBrowser() && AppConfig.getCreateNetworkLink().isNotBlank()) {
            WebUiNavigator.createNetwork().show()
        } else {
            viewModel.beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)
        }
    }

    private fun signalSearchClicked() {
        Timber.d("Discover Networks CTA Clicked")
        // Unlike the other two actions, this moves the strategy already in place forward instead
        // of starting a new one.
        viewModel.strategy.goForward()
    }

    private fun signalSignInClick() {
        Timber.d("Sign In CTA clicked.")
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS)
    }
}
