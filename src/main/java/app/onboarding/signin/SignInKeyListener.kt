/*
 * Handles keyboard editor actions on the sign-in fields and returns true only when it consumed the
 * action. Kind 0 serves the email field, where IME_ACTION_NEXT validates the form and moves focus
 * to the password field. Any other kind reacts to IME_ACTION_DONE by validating and then calling
 * signIn.
 */
package app.onboarding.signin

import android.view.inputmethod.EditorInfo
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel

class SignInKeyListener(
    val owner: ExternalSignInFragmentModel,
    val kind: Int
) : MNTriResponder {
    override fun accept(source: Any?, actionId: Any?, event: Any?): Any {
        return when (kind) {
            0 -> {
                (source as EditModel)
                // A null or unmatched action id falls through to false, which reports the action
                // as not handled.
                when (actionId as Int?) {
                    EditorInfo.IME_ACTION_NEXT -> {
                        owner.validateForm()
                        owner.passwordField.requestFocus()
                        true
                    }
                    else -> false
                }
            }
            else -> {
                (source as EditModel)
                when (actionId as Int?) {
                    EditorInfo.IME_ACTION_DONE -> {
                        owner.validateForm()
                        owner.signIn()
                        true
                    }
                    else -> false
                }
            }
        }
    }
}
