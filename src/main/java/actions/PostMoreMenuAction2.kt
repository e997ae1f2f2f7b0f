/*
 * Handles two post menu entries, chosen by which public constructor built the instance. The
 * constructor taking card first sets type 0 and opens the additional more menu. The one taking
 * mode first sets type 1 and starts a new comment. The primary constructor is private, so outside
 * this class type can only be 0 or 1.
 */
package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Post menu action: [type] 0 opens the additional more menu, 1 starts a new comment.
 */
class PostMoreMenuAction2 private constructor(
    val type: Int,
    val mode: Int,
    val onDismiss: MNConsumer<Any?>,
    val card: PostCard
) : MNAction, Serializable {

    constructor(mode: Int, onDismiss: MNConsumer<Any?>, card: PostCard) : this(1, mode, onDismiss, card)

    constructor(card: PostCard, mode: Int, onDismiss: MNConsumer<Any?>) : this(0, mode, onDismiss, card)

    override fun runThrows() {
        when (type) {
            0 -> {
                Timber.d("More Selected")
                DialogUtil.showAdditionalMoreMenu(card, mode, onDismiss)
            }
            else -> {
                Timber.d("(New) Comment Selected")
                // In detail mode the request goes back to the host through onDismiss as a
                // MoreMenuResult. Otherwise PostNavigationBuilder opens the post with a new
                // comment started.
                if (FeedContext.isDetailMode(mode)) {
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(2))
                } else {
                    PostNavigationBuilder().withPostCard(card).withStartNewComment().go()
                }
            }
        }
    }
}
