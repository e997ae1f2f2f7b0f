/*
 * Checks how Command hands an Observable's outcome to its two consumers: a Retrofit HttpException
 * becomes a CommandError with the status and the body's message, a retry source stands in for the
 * failure only for its own status, and resend replays the last send until the activity it was
 * given is destroyed. Servers.await polls, since delivery is asynchronous.
 */
package com.syrino.android.app.network

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.Servers
import io.reactivex.Observable
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class CommandTest {

    /**
     * The JSON body's message field is what CommandError.message carries; for 404 it reads "no
     * 404".
     */
    private fun httpError(code: Int) = HttpException(
        Response.error<String>(code, "{\"message\":\"no $code\"}".toResponseBody()))

    @Test
    fun failureReachesTheErrorConsumerWithStatusAndServerMessage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val errors = mutableListOf<CommandError>()
        val command = Command<String>()
        command.send(activity, Observable.error(httpError(404)), MNConsumer { }, MNConsumer { errors += it })
        Servers.await { errors.isNotEmpty() }
        assertEquals(404, errors.single().status)
        assertEquals("no 404", errors.single().message)
        assertFalse(command.isActive)
    }

    @Test
    fun retriesOnceThroughTheRetrySourceOnlyForItsStatus() {
        val results = mutableListOf<Any>()
        val retried = Command<String>()
        retried.sendWithRetry(null, Observable.error(httpError(401)), MNConsumer { results += it },
            MNConsumer { results += it }, Observable.just("after retry"), 401)
        Servers.await { results.isNotEmpty() }
        assertEquals(listOf<Any>("after retry"), results)

        results.clear()
        val other = Command<String>()
        // 500 is not the retry status 401, so the retry source is skipped and the failure reaches
        // the error consumer.
        other.sendWithRetry(null, Observable.error(httpError(500)), MNConsumer { results += it },
            MNConsumer { results += it }, Observable.just("never"), 401)
        Servers.await { results.isNotEmpty() }
        assertEquals(500, (results.single() as CommandError).status)
        assertFalse(other.shouldRetry(401) && other.retryCount > 0)
    }

    @Test
    fun resultsForAGoneViewAreDroppedAndResendNeedsALiveHandler() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val results = mutableListOf<String>()
        val command = Command<String>()
        command.send(controller.get(), Observable.just("first"), MNConsumer { results += it }, MNConsumer { })
        Servers.await { results.isNotEmpty() }
        assertTrue(command.resend())
        Servers.await { results.size == 2 }
        // After destroy the resend's result is dropped; the fixed 300 ms wait leaves room for a
        // late delivery before the count is checked.
        controller.destroy()
        command.resend()
        Servers.await(300) { false }
        assertEquals(listOf("first", "first"), results)

        // A command that was never sent has nothing to replay.
        assertFalse(Command<String>().resend())
    }
}
