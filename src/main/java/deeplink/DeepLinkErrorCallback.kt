/*
 * Reports the outcome of a deep link step to its DeepLinkContext, casting the received value to
 * the type its branch expects.
 */
package deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/**
 * Deep link result callback, mostly for failures; [branch] selects the handler.
 */
class DeepLinkErrorCallback(
        val context: DeepLinkContext,
        val branch: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (branch) {
            0 -> {
                // A value of any other type makes this cast throw ClassCastException before
                // anything is logged or signalled.
                o as CommandError
                Timber.e("Failed to fetch the space: %s", o.message)
                context.signalError(o)
            }
            // Branch 1 is the error step that DeepLinkSpaceCallback's fallback gives to
            // NavigateToFeed; it signals without logging.
            1 -> context.signalError(o as CommandError)
            2 -> {
                // Branch 2 takes a Boolean rather than an error: true signals success, and false
                // signals error with no cause.
                o as Boolean
                if (o) {
                    context.signalSuccess()
                } else {
                    context.signalError()
                }
            }
            3 -> {
                o as CommandError
                Timber.e("Could not fetch conversation: %s", o.message)
                context.signalError(o)
            }
            else -> context.signalError(o as CommandError)
        }
    }
}
