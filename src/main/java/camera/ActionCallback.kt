package camera

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import timber.log.Timber

/**
 * Dismiss actions of error dialogs, selected by [variant]: 0 after a failed avatar save (the camera
 * stays open so the user can try again), 15 after other failed requests. Both only note it.
 */
class ActionCallback(val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            0 -> Timber.d("Avatar save error dismissed; the camera stays open")
            else -> Timber.d("Error dialog %d dismissed", variant)
        }
    }
}
