package app.dispatch3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * Merged error handler: [variant] says what a failed request does with [target].
 * 16: a personal link could not be resolved; [consumer] gets the link editor ([target]) to mark it.
 */
class ComposerGifAttachHandler(
    private val variant: Int,
    private val consumer: MNConsumer<Any?>,
    private val target: Any
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        when (variant) {
            16 -> {
                Timber.w("Could not resolve the link: %s", error.message)
                consumer.accept(target)
            }
            else -> Timber.w("No error action for variant %d: %s", variant, error.message)
        }
    }
}
