package jk

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * An action picked by [index] around [action]: 17 (a checklist step saved) runs [action], which
 * unlocks the step's row. Only the variants the built files use are here.
 */
class ActionWithIndex(val index: Int, val action: MNAction) : MNAction, Serializable {
    override fun runThrows() {
        when (index) {
            else -> action.run()
        }
    }
}
