package membership

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import timber.log.Timber
import java.io.Serializable

/**
 * A stale membership state was fetched again and [status] looks for a problem anew; [onSuccess]
 * gets the problem found. Variant 0: the user's access requests came back; variant 1: the user
 * (with the membership) came back and replaces the current user's data first.
 */
class MembershipStatusCallback(
    private val status: ExternalMembershipStatus,
    private val onSuccess: MNConsumer<Any?>,
    private val variant: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        when (variant) {
            0 -> Timber.d("Access requests fetched: ${(result as List<*>).size}")
            else -> User.current().onFetched(result as UserData)
        }
        status.detectProblem()
        onSuccess.accept(status.problem)
    }
}
