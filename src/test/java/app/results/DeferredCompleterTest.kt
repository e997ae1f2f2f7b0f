/*
 * Checks DeferredCompleter, which completes a CompletableDeferred in a shape chosen by its kind.
 * Kind 18 wraps a list's items in a success result, kind 5 passes the value through unchanged, and
 * kind 99 wraps an error in a failure result. Only the first completion of a deferred takes
 * effect.
 */
package app.results

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class DeferredCompleterTest {
    @Test
    fun kindsCompleteWithTheirShapeAndOnlyTheFirstCounts() {
        val items = CompletableDeferred<Any?>()
        DeferredCompleter(items, 18).accept(ListData(listOf("a")))
        // A second completer on the same deferred, this time with an error, leaves the earlier
        // success in place, because a CompletableDeferred keeps only its first value.
        DeferredCompleter(items, 19).accept(CommandError(null))
        assertEquals(listOf("a"), (items.getCompleted() as SimpleResult.Success<*>).data)
        val verified = CompletableDeferred<Any?>()
        DeferredCompleter(verified, 5).accept(true)
        assertEquals(true, verified.getCompleted())
        val error = CommandError(null)
        val failed = CompletableDeferred<Any?>()
        DeferredCompleter(failed, 99).accept(error)
        assertSame(error, (failed.getCompleted() as SimpleResult.Failure<*>).error)
    }
}
