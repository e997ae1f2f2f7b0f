/*
 * Exercises ComposerModelConsumer with a running MainActivity so that its dialogs have a window.
 * With index 0 a value goes to the model's consumer. With index 1 a CommandError shows a dialog
 * chosen by HTTP status: 402 gives the plan-limit message and 500 the generic one.
 */
package com.syrino.android.features.composer

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.composer.ComposerModelConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.testing.Servers
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ComposerModelConsumerTest {
    private fun dialogText(text: String): View? = find(ShadowDialog.getLatestDialog()?.window?.decorView, text)
    /**
     * Depth-first search that returns the first TextView with exactly this text; a null or
     * non-group view that does not match gives null.
     */
    private fun find(v: View?, text: String): View? = if (v is TextView && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    /**
     * Wraps a Retrofit HttpException for the given status, with a "{}" body, in the app's
     * CommandError as a failed request would produce it.
     */
    private fun error(status: Int) = CommandError(HttpException(Response.error<Any>(status, "{}".toResponseBody())))

    @Test
    fun pickedValuesReachTheModelAndAPlanLimitRefusalSaysSo() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val values = ArrayList<Int>()
        // The consumer records every value the model is handed, so the list shows exactly what was
        // forwarded.
        val model = ComposerComponentModel(MNConsumer { values.add(it) })
        ComposerModelConsumer(model, 0).accept(7)
        assertEquals(listOf(7), values)

        ComposerModelConsumer(model, 1).accept(error(402))
        // Dialogs may be posted to the main looper; idling runs those tasks before the search.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(dialogText("You have reached your plan's limit"))
        // getLatestDialog returns the newest dialog, so this check reads the 500 dialog, not the
        // earlier 402 one.
        ComposerModelConsumer(model, 1).accept(error(500))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(dialogText("Something went wrong"))
    }
}
