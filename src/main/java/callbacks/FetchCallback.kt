package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/**
 * Result of a fetch the app starts in the background on resume, which nobody waits for: [variant]
 * 18 the inbox loaded (how many conversations), 19 the inbox failed, 20 notifications failed.
 */
class FetchCallback<T>(val variant: Int) : MNConsumer<T>, Serializable {
    override fun acceptThrows(result: T) {
        when (variant) {
            18 -> Timber.d("Fetched %s conversations (background)", result)
            19 -> Timber.e("Background conversations fetch failed: %s", (result as CommandError).message)
            else -> Timber.e("Background notifications fetch failed: %s", (result as CommandError).message)
        }
    }
}
