/*
 * Checks DeepLinkErrorCallback against a DeepLinkContext for a space link whose consumer records
 * each result as "ok" or as "error" with its message. Each CommandError and a false value report
 * an error, and true reports success. A later error on that same context adds nothing.
 */
package deeplink

import android.net.Uri
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkErrorCallbackTest {

    @Test
    fun failuresAndFalseSignalErrorsTrueSignalsSuccessOnce() {
        val results = mutableListOf<String>()
        fun context() = DeepLinkContext(Uri.parse("https://x.test/spaces/1/spaces/7"), "spaces/{network_id}/spaces/{space_id}",
            MNConsumer<DeepLinkResult> { results += if (it.isSuccess) "ok" else "error ${it.error?.message}" })
        val error = CommandError(RuntimeException("gone"))
        // A fresh context for each of these values of the second argument gives four "error gone"
        // entries.
        listOf(0, 1, 3, 9).forEach { DeepLinkErrorCallback(context(), it).accept(error) }
        // false carries no CommandError, so the recorded message is null.
        DeepLinkErrorCallback(context(), 2).accept(false)
        val context = context()
        DeepLinkErrorCallback(context, 2).accept(true)
        // Same context after its success; the assertion shows that this call adds no entry.
        DeepLinkErrorCallback(context, 1).accept(error)
        assertEquals(List(4) { "error gone" } + listOf("error null", "ok"), results)
        // spaceId comes from matching the URI against the template: spaces/1/spaces/7 gives 7.
        assertEquals(7L, context.spaceId)
    }
}
