/*
 * Runs one of two follow-ups on a notification screen, picked by the kind code fixed at
 * construction. Kind 0 logs a successful fetch and refreshes the fragment's views. Every other
 * kind refreshes the views, then broadcasts a notification update, then closes the loading dialog.
 */
package app.notifications.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

class NotificationAction(
    private val fragment: NotificationFragment,
    private val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> {
                // Fetch Success
                Timber.d("Fetch Success")
                fragment.refreshViews()
            }
            else -> {
                fragment.refreshViews()
                NotificationManager.broadcastNotificationUpdate()
                LoadingDialog.close()
            }
        }
    }

}
