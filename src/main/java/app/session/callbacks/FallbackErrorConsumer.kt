package app.session.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import java.io.Serializable

/**
 * A membership lookup failed; variant 24 (access requests): a 404 means the user has none on file,
 * so [status] is checked again and [onSuccess] gets the problem; any other error goes to [onFailure].
 */
class FallbackErrorConsumer(
    private val status: ExternalMembershipStatus,
    private val onSuccess: MNConsumer<Any?>,
    private val variant: Int,
    private val onFailure: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val error = value as CommandError
        when {
            variant == 24 && error.isAnyOfStatus(404) -> {
                status.detectProblem()
                onSuccess.accept(status.problem)
            }
            else -> onFailure.accept(error)
        }
    }
}
