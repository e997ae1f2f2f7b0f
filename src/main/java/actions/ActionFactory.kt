package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import java.io.Serializable
import timber.log.Timber

/** Follow-up actions chosen by [kind]: 17 leaves the screen of a space just left (back). */
class ActionFactory(val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            17 -> FragmentNavigator.handleBackPressed()
            else -> Timber.w("No action for kind %d", kind)
        }
    }
}
