package fragmentcallbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import timber.log.Timber

/** Runs when the error of [fragment]'s request is dismissed (variant 1): the step is left, back to the previous one. */
class FragmentCallback(private val fragment: ExternalForgotPasswordSendingFragment, private val variant: Int) : MNAction {
    override fun runThrows() {
        Timber.d("Leaving %s (variant %d)", fragment.javaClass.simpleName, variant)
        ExternalOnboarding.navigator.goBack()
    }
}
