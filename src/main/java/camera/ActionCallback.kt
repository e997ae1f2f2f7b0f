package camera

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import timber.log.Timber

/**
 * Dismiss actions of error dialogs, selected by [variant]: 0 after a failed avatar save (the camera
 * stays open so the user can try again), 15 after other failed requests: both only note it; 22 after a
 * post was moved: back to the screen before the move-post picker.
 */
class ActionCallback(val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            22 -> com.syrino.android.app.navigation.FragmentNavigator.handleBackPressed()
            0 -> Timber.d("Avatar save error dismissed; the camera stays open")
            else -> Timber.d("Error dialog %d dismissed", variant)
        }
    }
}
