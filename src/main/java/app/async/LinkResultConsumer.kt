/*
 * Hands the outcome of a link request to a two-argument callback together with the link it belongs
 * to, so one callback can serve many links.
 */
package app.async

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EmbeddedLinkData

import java.io.Serializable

// Mode 0 passes the loaded link data on, any other mode the error.
class LinkResultConsumer(
        private val callback: MNBiConsumer<String, Any>,
        private val link: String,
        private val mode: Int
)
    : MNConsumer<Any>, Serializable {

    override fun acceptThrows(result: Any) {

        when (mode) {
            // A result of the wrong type for the mode throws ClassCastException.
            0 -> callback.accept(link, result as EmbeddedLinkData)
            else -> callback.accept(link, result as CommandError)
        }
    }
}
