/*
 * Completes a deep link by signalling success on its DeepLinkContext; branch 0 first starts a
 * caster broadcast for the context's space, fetched through OwnableSpace.get.
 */
package deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.live.context.LiveBroadcastActivity
import java.io.Serializable

/**
 * Deep link completion action; [branch] 0 also starts a broadcast for the context's space.
 */
class DeepLinkAction(
        val context: DeepLinkContext,
        val branch: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (branch) {
            0 -> {
                // Success is signalled only after startForCaster returns, so a throw there skips
                // the signal.
                LiveBroadcastActivity.startForCaster(OwnableSpace.get(context.spaceId))
                context.signalSuccess()
            }
            else -> {
                context.signalSuccess()
            }
        }
    }
}
