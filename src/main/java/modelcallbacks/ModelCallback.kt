package modelcallbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import timber.log.Timber

/**
 * Receives whether the in-app screening step sent its answers (variant 26): the footer becomes
 * idle again and, once sent, internal onboarding moves on.
 */
class ModelCallback(private val footerModel: InternalOnboardingFooterModel, private val variant: Int) : MNConsumer<Boolean> {
    override fun acceptThrows(sent: Boolean) {
        Timber.d("Screening answers (variant %d) sent: %b", variant, sent)
        footerModel.markIdle()
        if (sent) InternalOnboarding.navigator.goForward()
    }
}
