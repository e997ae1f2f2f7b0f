package formatting

/** Builds log lines that report a count, from their parts. */
object CountMessageFormatter {
    /** The [parts] one after the other. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
