/*
 * Subclasses supply the model and the composable. The model is read in onCreate, before any view
 * exists, so it must be ready by then. The view is a ComposeView that draws Screen with no extra
 * content slot.
 */
package com.syrino.android.ui.fragments.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.ui.fragments.MBFragment

/** An external onboarding step drawn with Compose: shows [Screen] and logs its model's screen view. */
abstract class BaseExternalOnboardingComposeFragment<M : BaseExternalOnboardingComposeFragmentModel<M>> : MBFragment() {
    abstract val viewModel: M

    @Composable
    abstract fun Screen(content: (@Composable () -> Unit)?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, so a screen the platform recreates logs its view
        // again.
        viewModel.viewScreenAnalyticsEventModel.logEvent()
    }

    /**
     * Passing null means Screen draws only its own content.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply { setContent { Screen(null) } }
}
