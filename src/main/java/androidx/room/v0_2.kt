package androidx.room

/** String building helper the compiled code calls (R8's StringBuilder outline): text followed by a number. */
object v0_2 {
    @JvmStatic
    fun n(text: String, value: Long): String = text + value
}
