/*
 * Turns one consumer callback into one of three onboarding model events, chosen by type. Type 0
 * hands invite request updates to the UI thread, and type 1 reports header clicks. Every other
 * type reports footer back clicks. The cast in each branch makes the call fail when the parameter
 * has the wrong class.
 */
package app.onboarding.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import java.io.Serializable

// Consumer whose behaviour is selected by [type]: invite request updates, header clicks or footer back clicks.
class OnboardingActionConsumer(
    val model: BaseInternalOnboardingFragmentModel,
    val type: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(param: Any?) {
        when(type) {
            // The model is not updated here; InviteRequestUpdateTask runs later on the UI thread
            // and applies the status there.
            0 -> AppUtil.runOnUiThread(InviteRequestUpdateTask(param as InviteRequestUpdateData, model))
            1 -> {
                // The cast only checks the parameter's class; the header model itself is not
                // passed on.
                param as InternalOnboardingHeaderModel
                model.onHeaderClicked()
            }
            else -> {
                param as InternalOnboardingFooterModel
                model.onFooterBackClicked()
            }
        }
    }
}
