package footercallbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/** Receives the result of the sign-up form (variant 0): success moves the onboarding on, failure shows why. */
class ModelIndexCallback(private val model: ExternalSignUpFragmentModel, private val variant: Int) : MNConsumer<AppSessionResult> {
    override fun acceptThrows(result: AppSessionResult) {
        if (result.isSuccess) {
            model.goForward()
        } else {
            Timber.w("Sign-up failed (variant %d): %s", variant, result)
            DialogUtil.showError(result.originalError)
        }
    }
}
