/*
 * Sends a post report through DialogUtil.reportPost with a reason key picked by type, passing on
 * onReported and onDismiss. The onReported parameter must be a CardCallback, but the field keeps
 * it as a plain MNAction.
 */
package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Reports a post; [type] 0 is "not_interesting", 1 is "offensive", anything else is "spam".
 */
class ReportPostAction(
    val card: PostCard,
    onReported: CardCallback,
    val onDismiss: MNConsumer<Any?>,
    val type: Int,
) : MNAction, Serializable {

    val onReported: MNAction = onReported

    override fun runThrows() {
        when (type) {
            0 -> DialogUtil.reportPost(card, "not_interesting", onReported, onDismiss)
            1 -> DialogUtil.reportPost(card, "offensive", onReported, onDismiss)
            else -> DialogUtil.reportPost(card, "spam", onReported, onDismiss)
        }
    }
}
