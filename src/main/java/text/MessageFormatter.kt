package text

/** Builds log lines from their parts. */
object MessageFormatter {
    /** The [parts] one after the other. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
