/*
 * Updates the count badge of a NotifyAllFragment from a request's outcome. Mode 0 takes
 * NotifyAllData and shows its count, and any other mode takes a CommandError and marks the count
 * invalid.
 */
package notifyall

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import java.io.Serializable

class BadgeCountConsumer(
    private val fragment: NotifyAllDialog.NotifyAllFragment,
    private val mode: Int,
) : MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when (mode) {
            0 -> {
                val data = value as NotifyAllData
                fragment.countBadge.model.apply {
                    count = data.count
                    // Both branches end by calling markDirty and then markIdle on the same model.
                    markDirty()
                    markIdle()
                }
            }
            else -> {
                val commandError = value as CommandError
                fragment.countBadge.model.apply {
                    setInvalidCount()
                    markDirty()
                    markIdle()
                }
            }
        }
    }
}
