package streams

import java.util.Spliterator
import java.util.function.Function

/** Makes the spliterator that walks a flat-mapped stream from its parts. */
interface PayloadCallback {
    fun createSpliterator(
        source: Spliterator<*>?,
        other: Spliterator<*>?,
        function: Function<*, *>?,
        intValue: Int,
        longValue: Long
    ): Spliterator<*>?
}
