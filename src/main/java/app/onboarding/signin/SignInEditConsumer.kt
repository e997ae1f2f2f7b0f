/*
 * Re-validates the sign-in form whenever an edit field reports a change. Both kinds cast the
 * source to EditModel, which throws ClassCastException for any other source, and then call
 * validateForm, ignoring the text argument.
 */
package app.onboarding.signin

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import java.io.Serializable

class SignInEditConsumer(
    val owner: ExternalSignInFragmentModel,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(source: Any?, text: Any?) {
        when (kind) {
            0 -> {
                val imeListener: EditModel = source as EditModel

                owner.validateForm()
            }
            else -> {
                val editModel: EditModel = source as EditModel

                owner.validateForm()
            }
        }
    }
}
