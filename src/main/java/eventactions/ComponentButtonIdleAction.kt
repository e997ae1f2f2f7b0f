/*
 * Marks the button component's model idle when run, after casting it to LegacyButtonModel. Every
 * branch does the same thing, including any variant outside 0 to 2, so the variant number never
 * changes the result.
 */
package eventactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * Action to mark a button component's model as idle.
 */
class ComponentButtonIdleAction(val button : LegacyButtonComponent, val variant : Int) : MNAction, Serializable {
    override fun runThrows() {
        when(variant) {
            // If the component holds a model of another type, this cast throws ClassCastException.
            0 -> {
                (button.model as LegacyButtonModel).markIdle()
                return
            }
            1 -> {
                (button.model as LegacyButtonModel).markIdle()
                return
            }
            2 -> {
                (button.model as LegacyButtonModel).markIdle()
                return
            }
            else -> {
                (button.model as LegacyButtonModel).markIdle()
                return
            }
        }
    }
}
