package footercallbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import timber.log.Timber

/**
 * Receives whether a screening-questions step sent its answers (variant 1 paid network, 2 free
 * network): the footer's Next button becomes idle again and, once sent, the onboarding moves on.
 */
class FooterCallback(private val footerModel: ExternalOnboardingFooterModel, private val variant: Int) : MNConsumer<Boolean> {
    override fun acceptThrows(sent: Boolean) {
        Timber.d("Screening answers (variant %d) sent: %b", variant, sent)
        footerModel.markNextButtonIdle()
        if (sent) ExternalOnboarding.navigator.currentStrategy.goForward()
    }
}
