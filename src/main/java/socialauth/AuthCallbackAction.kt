/*
 * Runs one of two callback actions chosen by variant: for a social-auth fragment model it either
 * starts membership validation or moves forward, and for any other variant it hands the flag to
 * FullScreenContainerDialog.handleAction.
 */
package socialauth

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable

internal class AuthCallbackAction(
    private val origin: Any,
    private val flag: Boolean,
    private val variant: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            0 -> {
                origin as BaseExternalSocialAuthFragmentModel
                // Validation starts only when the current user is a member and flag is true; its
                // result goes to an AuthCallbackConsumer with variant 1, which reads it as a
                // Boolean.
                if (User.current().isMember && flag) {
                    App.beginMembershipValidation(
                        origin.handler,
                        AuthCallbackConsumer(origin, 1)
                    )
                } else {
                    origin.goForward()
                }
            }
            else -> {
                FullScreenContainerDialog.handleAction(origin as FullScreenContainerDialog, flag)
            }
        }
    }
}
