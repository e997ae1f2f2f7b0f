package app.onboarding.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/** SSO sign-in was refused: its button is usable again and the error shown. */
class SsoFailedCallback(val model: ExternalSSOAuthFragmentModel, val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        model.signInButtonModel.markIdle()
        DialogUtil.showError(error)
    }
}
