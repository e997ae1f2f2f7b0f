package app.onboarding.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import java.io.Serializable

/** SSO sign-in in the app's browser went through: the SSO step's strategy moves on. */
class SsoAuthorizedCallback(val model: ExternalSSOAuthFragmentModel, val kind: Int) : MNAction, Serializable {
    override fun runThrows() = model.strategy.goForward()
}
