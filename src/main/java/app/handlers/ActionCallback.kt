package app.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * A request callback that runs [action] whatever value or error it gets, so a step waiting on the
 * request goes on either way. [variant] names the place that built it (19: an event pass fetch
 * that failed, so the event link goes idle again).
 */
class ActionCallback(val variant: Int, val action: MNAction) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        action.run()
    }
}
