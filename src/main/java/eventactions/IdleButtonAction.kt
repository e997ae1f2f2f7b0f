/*
 * Marks the given button model idle when run. All five branches, 0 to 3 and any other value, do
 * the same, so the variant has no effect. Unlike ComponentButtonIdleAction, the model is held
 * directly, so no cast is needed.
 */
package eventactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * Action to mark a button model as idle.
 */
class IdleButtonAction(val buttonModel: LegacyButtonModel, val variant : Int) : MNAction, Serializable {
    override fun runThrows() {
        when(variant) {
            0 -> {
                buttonModel.markIdle()
                return
            }
            1 -> {
                buttonModel.markIdle()
                return
            }
            2 -> {
                buttonModel.markIdle()
                return
            }
            3 -> {
                buttonModel.markIdle()
                return
            }
            else -> {
                buttonModel.markIdle()
                return
            }
        }
    }
}
