/*
 * Handles the button actions of the pending-approval onboarding alert for the fragment model it
 * holds. Case 0 moves onboarding forward, and any other index aborts it.
 */
package app.handlers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalFragmentModel
import java.io.Serializable

class OnboardingButtonHandler(val fragmentModel: InternalAlertPendingApprovalFragmentModel, val caseIndex: Int) :
    MNConsumer<Any>,
    Serializable {

    override fun acceptThrows(o: Any) {
        when (caseIndex) {
            0 -> {
                val model = o as ButtonModel
                // The cast only checks the argument type; advancing uses the stored fragment
                // model.
                fragmentModel.goForward()
            }
            else -> {
                val model = o as ButtonModel
                // The button is marked busy before the abort strategy begins.
                model.markBusy()
                fragmentModel.beginStrategy(InternalOnboardingStrategy.ABORT)
            }
        }
    }
}
