package app.session.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * The failure side of a retried request: the retry's own error is logged and [onError] hears the
 * [error] the step first failed with. [variant] names the retried step (3: user refresh; 4:
 * membership diagnosis).
 */
class ErrorCallback(
    private val onError: MNConsumer<CommandError>,
    private val error: CommandError,
    private val variant: Int,
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        Timber.w("Retry $variant failed: ${t.message}")
        MNCallback.safeInvoke(onError, error)
    }
}
