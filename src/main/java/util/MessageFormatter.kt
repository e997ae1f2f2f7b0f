package util

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber

/** Builds log lines from a fixed prefix and a value that may be missing. */
object MessageFormatter
{
    /** [prefix] followed by [message], or by "(no message)" when there is none. */
    @JvmStatic
    fun formatMessage(prefix: String, message: String?): String = prefix + (message ?: "(no message)")

    /** [prefix] followed by an HTTP [status]. */
    @JvmStatic
    fun formatStatus(prefix: String, status: Int): String = prefix + status

    /** The [parts] one after the other. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")

    /**
     * Reports a failed request to the error handler a callback captured: logs [error] with the
     * handler's and argument's names ([handlerName], [argName]), then hands [value] to [handler].
     */
    @JvmStatic
    fun reportError(handler: MNConsumer<CommandError>?, handlerName: String, value: CommandError, argName: String, error: CommandError) {
        Timber.e(error.throwable, "%s(%s): %s", handlerName, argName, error.message)
        MNCallback.safeInvoke(handler, value)
    }
}
