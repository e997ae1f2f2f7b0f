/*
 * Handles a callback value for a notification screen, taking the branch chosen by the kind code
 * fixed at construction.
 */
package app.notifications.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable
import timber.log.Timber

class NotificationConsumer(
    private val fragment: NotificationFragment,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        when(kind) {
            0 -> {
                // Fetch Error
                val error = obj as CommandError
                Timber.w("Fetch Failed: %s", error.message)
                fragment.refreshViews()
            }
            else -> {
                // Every other kind expects a TextGutterModel, and the cast throws on another type;
                // after it, the list scrolls back to position 0.
                val gutter = obj as TextGutterModel
                fragment.binding.recyclerview.scrollToPosition(0)
            }
        }

    }
}
