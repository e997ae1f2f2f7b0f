/*
 * Contrasts DebouncedQuadConsumer variant 0, where every accept reaches the callback, with variant
 * 1, where the debouncer stays locked after a call until the callback runs the reset action it
 * receives as a fifth argument.
 */
package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import org.junit.Assert.assertEquals
import org.junit.Test

class DebouncedQuadConsumerTest {

    @Test
    fun variantZeroReleasesAtOnceOthersOnlyWhenTheCallbackRunsItsReset() {
        val calls = mutableListOf<Any?>()
        val atOnce = DebouncedQuadConsumer(MNDebouncer<Any>(), { a: Any?, _: Any?, _: Any?, d: Any? -> calls += a; calls += d }, 0)
        atOnce.accept(1, 2, 3, 4)
        atOnce.accept(5, 6, 7, 8)
        // Both calls pass through, and each records its first and fourth arguments.
        assertEquals(listOf<Any?>(1, 4, 5, 8), calls)

        var reset: MNAction? = null
        val later = DebouncedQuadConsumer(MNDebouncer<Any>(), { a: Any?, _: Any?, _: Any?, _: Any?, r: Any? -> calls += a; reset = r as MNAction }, 1)
        later.accept("a", 0, 0, 0)
        later.accept("dropped", 0, 0, 0)
        reset!!.run()
        later.accept("b", 0, 0, 0)
        assertEquals(listOf<Any?>(1, 4, 5, 8, "a", "b"), calls)
    }
}
