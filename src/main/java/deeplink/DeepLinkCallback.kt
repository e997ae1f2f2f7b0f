package deeplink

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * Failure step of an [owner]'s navigation, selected by [variant]: 2 hands the error to the
 * builder's error handler, when it has one.
 */
class DeepLinkCallback(private val owner: Any, private val variant: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (variant) {
            2 -> MNCallback.safeInvoke((owner as NavigationBuilder<*>).errorHandler, error)
            else -> throw IllegalArgumentException("DeepLinkCallback variant $variant")
        }
    }
}
