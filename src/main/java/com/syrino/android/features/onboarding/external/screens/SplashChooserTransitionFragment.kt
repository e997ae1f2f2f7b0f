/*
 * Draws a single Skip text button inside MNTheme, and its click calls the binding lambda built
 * with this fragment. The view model is the chooser's model type, also built with this fragment.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment

/** The passage from the start splash to the chooser; Skip moves the running strategy on at once. */
class SplashChooserTransitionFragment : BaseExternalOnboardingComposeFragment<ExternalChooserComposeFragmentModel>() {
    override val viewModel = ExternalChooserComposeFragmentModel(this)

    /**
     * Kept as a field, so it is made once per fragment rather than on every recomposition of
     * Screen.
     */
    private val onSkip = ComponentBindingLambda(this, 12)

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme {
            TextButton(onClick = { onSkip() }) { Text(stringResource(R.string.skip)) }
        }
    }
}
