package streams

import java.util.Spliterator
import java.util.function.DoubleConsumer
import java.util.function.Function

/**
 * Walks the doubles of a flat-mapped stream: each element of [from] is mapped by [function] to a
 * spliterator of doubles, which is drained before the next element is taken. [prefix] is the
 * inner spliterator already in progress (or null).
 */
class FlatMappingSpliterator(
    private var prefix: Spliterator.OfDouble?,
    private val from: Spliterator<*>?,
    function: Function<*, *>?,
    private val characteristics: Int,
    private var estimatedSize: Long
) : Spliterator.OfDouble {
    @Suppress("UNCHECKED_CAST")
    private val function = function as Function<Any?, Spliterator.OfDouble?>

    override fun tryAdvance(action: DoubleConsumer): Boolean {
        while (true) {
            if (prefix?.tryAdvance(action) == true) {
                if (estimatedSize != Long.MAX_VALUE) estimatedSize--
                return true
            }
            prefix = null
            if (from?.tryAdvance { prefix = function.apply(it) } != true) return false
        }
    }

    override fun trySplit(): Spliterator.OfDouble? = null

    override fun estimateSize(): Long = maxOf(estimatedSize, prefix?.estimateSize() ?: 0L)

    override fun characteristics(): Int = characteristics
}
