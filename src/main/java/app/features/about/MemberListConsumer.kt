package app.features.about

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import timber.log.Timber
import java.io.Serializable

/**
 * Mode 0 forwards the loaded list items; any other mode logs the error and forwards an empty list.
 */
class MemberListConsumer<T>(
    private val f: AboutSolmeBexFragment,
    private val callback: MNConsumer<List<T>>,
    private val mode: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Mode 0 expects ListData and any other mode expects a CommandError; other types fail the
     * cast.
     */
    override fun acceptThrows(data: Any?) {
        when (mode) {
            0 -> callback.accept((data as ListData<T>).items)
            else -> {
                val error = data as CommandError
                Timber.w("Could not obtain hosts list: %s", error.message)
                // On error the callback still receives an empty list rather than nothing.
                callback.accept(ArrayList())
            }
        }
    }
}
