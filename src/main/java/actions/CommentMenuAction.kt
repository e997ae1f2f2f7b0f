/*
 * Runs the comment menu choice selected by type, and most branches simply hand off to callback.
 * Delete is split into two steps: type 1 logs an analytics event and opens a confirmation dialog.
 * That dialog's confirm action is a new CommentMenuAction of type 5 with the same callback, so the
 * callback is reached through the confirmation rather than directly from here.
 */
package actions

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Comment menu and confirmation actions; [type] selects which one runs.
 */
class CommentMenuAction(
    val type: Int,
    val callback: MNAction?,
) : MNAction, Serializable {

    override fun runThrows() {
        when (type) {
            // Reply
            0 -> {
                Timber.d("Reply to Comment Selected...")
                MNCallback.safeInvoke(callback)
            }
            // Delete: ask for confirmation first
            1 -> {
                Timber.d("Delete Comment Selected...")
                LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "comment_delete")
                DialogUtil.showCommentDeleteConfirm(CommentMenuAction(5, callback))
            }
            // Keep
            2 -> MNCallback.safeInvoke(callback)
            // Discard
            3 -> MNCallback.safeInvoke(callback)
            4 -> {
                // Type 4 calls Feed.markAllStale first, then runs the callback directly through a
                // safe call, which does nothing when callback is null.
                Feed.markAllStale()
                callback?.run()
            }
            // Delete confirmed
            else -> MNCallback.safeInvoke(callback)
        }
    }
}
