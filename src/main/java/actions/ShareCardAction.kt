/*
 * Shares a post card, and in both branches then sends MoreMenuResult.create(5) to onDismiss. Type
 * 0 calls AppUtil.launchShareCard at once. Any other type opens the share confirmation dialog with
 * false as its third argument.
 */
package actions

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Shares a card; [type] 0 launches the share sheet directly, anything else shows a confirmation dialog.
 */
class ShareCardAction(
    val context: Context,
    val card: PostCard,
    val type: Int,
    val onDismiss: MNConsumer<Any?>
) : MNAction, Serializable {

    override fun runThrows() {
        when (type) {
            0 -> {
                Timber.d( "Share Selected")
                AppUtil.launchShareCard(context, card)
                // onDismiss is called as soon as the launch call returns, not on any later signal
                // from the share itself.
                MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(5))
            }
            else -> {
                Timber.d( "Share Selected")
                DialogUtil.showShareConfirmationDialog(context, card, false)
                MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(5))
            }
        }
    }

}
