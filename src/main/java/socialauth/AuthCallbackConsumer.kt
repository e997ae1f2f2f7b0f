/*
 * Turns a callback result into an onboarding strategy on the social-auth model, with variant
 * choosing how the output is read.
 */
package socialauth

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import java.io.Serializable

internal class AuthCallbackConsumer<T>(
    private val model: BaseExternalSocialAuthFragmentModel,
    private val variant: Int
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(output: T) {
        when (variant) {
            0 -> {
                // Variant 0 expects a CommandError; the strategy depends only on membership, so
                // members go to COMPLETION and everyone else to MEMBERSHIP_STATUS.
                output as CommandError
                if (User.current().isMember) {
                    model.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                } else {
                    model.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                }
            }

            else -> {
                // Any other variant expects a Boolean: true starts COMPLETION, false makes no
                // call, and a non-Boolean output throws ClassCastException.
                if (output as Boolean) {
                    model.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                }
            }
        }
    }
}
