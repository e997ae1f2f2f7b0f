/*
 * Applies a realtime invite request status to the onboarding model: approval passes the whole
 * update, rejection passes nothing, and any other status is only logged as a warning.
 */
package app.onboarding.callbacks

import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import timber.log.Timber

class InviteRequestUpdateTask(
    val updateData: InviteRequestUpdateData,
    val model: BaseInternalOnboardingFragmentModel,
) : () -> Unit {

    override fun invoke() {
        // Matching is exact and case-sensitive, so a status such as "Approved" goes to the warning
        // branch.
        when(updateData.status) {
            "approved" -> {
                Timber.d("Invite Request Realtime Update: Approved!")
                model.onInviteRequestAccepted(updateData)
            }
            "rejected" -> {
                Timber.d("Invite Request Realtime Update: Rejected!")
                model.onInviteRequestRejected()
            }
            else -> Timber.w("Unexpected Realtime Status for Invite Request: ${updateData.status}")
        }
    }
}
