package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import java.io.Serializable

/**
 * An action handed on to a callback that finishes later, selected by [variant]: 3 releases the
 * [target] debouncer, so the next debounced call goes through.
 */
class CallbackAction(val target: Any?, val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            3 -> (target as MNDebouncer<*>).unlock()
            else -> throw IllegalArgumentException("Unknown callback action variant $variant")
        }
    }
}
