package util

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
}
