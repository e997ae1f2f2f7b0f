package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import java.io.Serializable

/**
 * Handed to a debounced callback that finishes later: running it releases [debouncer] so the next
 * call goes through. [variant] names the call site (2 a four-value callback, 4 a one-value one).
 */
class DebounceResetCallback(val debouncer: MNDebouncer<*>, val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        debouncer.release()
    }
}
