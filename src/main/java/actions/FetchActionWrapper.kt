package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Runs [action] once a fetch hands back its result, whatever the result is, so a step waiting on
 * the fetch goes on. [variant] names the place that built it (3: the next page of conversations;
 * 5: a membership diagnosis retried from an error dialog).
 */
class FetchActionWrapper(val variant: Int, val action: MNAction?) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        action?.run()
    }
}
