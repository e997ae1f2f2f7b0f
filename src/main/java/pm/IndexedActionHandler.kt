package pm

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * An error handler picked by [index] around [action]: 4 (a checklist step could not be saved)
 * shows the error and runs [action], which unlocks the step's row. Only the variants the built
 * files use are here.
 */
class IndexedActionHandler(val index: Int, val action: MNAction) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (index) {
            else -> {
                DialogUtil.showError(error)
                action.run()
            }
        }
    }
}
