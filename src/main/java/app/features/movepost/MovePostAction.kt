/*
 * Runs a post move: it shows the dark loading dialog, then asks NetworkPresenter to move the
 * model's post into the given space. Success goes through BuyBundleCallback to a
 * DismissThenRunAction, and errors go to ConversationErrorHandler. The two branches differ only in
 * the boolean passed and the action mode.
 */
package app.features.movepost

import callbacks.BuyBundleCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Tag
import com.syrino.android.features.chat.fragments.ConversationErrorHandler
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

/**
 * Mode 0 moves the post with the flag set, any other mode moves it with the flag cleared.
 */
class MovePostAction(
    private val model: MovePostFragmentModel,
    private val handler: SubscriptionHandler,
    private val space: Tag,
    private val dialog: SmallDialog,
    private val callback: MNAction,
    private val mode: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> {
                // DismissThenRunAction treats modes 1 and 0 alike: it dismisses the dialog, then
                // runs the callback. The callback is never null here because the field is
                // non-nullable.
                val onMoved = DismissThenRunAction(dialog, callback, 1)
                LoadingDialog.showDark()
                NetworkPresenter.movePost(
                    handler,
                    model.post.postId,
                    space.tagData,
                    true,
                    BuyBundleCallback(onMoved, model, space, 8),
                    ConversationErrorHandler(8)
                )
            }
            else -> {
                // Mode 0 of DismissThenRunAction behaves as mode 1 above, so only the flag passed
                // to movePost differs.
                val onMoved = DismissThenRunAction(dialog, callback, 0)
                LoadingDialog.showDark()
                NetworkPresenter.movePost(
                    handler,
                    model.post.postId,
                    space.tagData,
                    false,
                    BuyBundleCallback(onMoved, model, space, 8),
                    ConversationErrorHandler(8)
                )
            }
        }
    }
}
