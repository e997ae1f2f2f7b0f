package androidx.room

/** String building helper the compiled code calls (R8's StringBuilder outline): text followed by a number. */
object v0_2 {
    @JvmStatic
    fun n(text: String, value: Long): String = text + value

    /** A builder already holding the [parts] one after the other, for the caller to append to. */
    @JvmStatic
    fun y(vararg parts: Any?): StringBuilder = StringBuilder().apply { parts.forEach { append(it) } }
}
