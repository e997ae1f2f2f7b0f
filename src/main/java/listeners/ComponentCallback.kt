package listeners

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.ComposerBarModel
import java.io.Serializable

/**
 * A callback run for a component's owner once its request is over; [variant] picks what it does.
 * 9: a comment was sent (or failed), so its composer takes input again.
 */
class ComponentCallback(val target: Any, val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            9 -> (target as ComposerBarModel).markIdle()
            else -> throw IllegalArgumentException("ComponentCallback variant $variant is not written yet")
        }
    }
}
