package spaces

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/** Answers a failed attempt to leave the space [spaceId]; [kind] 8 logs it and shows the error. */
class BundleLeaveAction(val spaceId: Long, val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        Timber.w("Could not leave space %d: %s", spaceId, error.message)
        if (kind == 8) DialogUtil.showError(error)
    }
}
