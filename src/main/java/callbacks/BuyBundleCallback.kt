package callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * A server answer about a post, by [variant]. Variant 8: the post is moved to [space] — the
 * loading dialog closes, the card takes the server's copy, feeds reload, a toast says where the
 * post went, then [onDone] runs.
 */
class BuyBundleCallback(
    private val onDone: MNAction,
    private val model: MovePostFragmentModel,
    private val space: Tag,
    private val variant: Int,
) : MNConsumer<PostData>, Serializable {
    override fun acceptThrows(moved: PostData) {
        LoadingDialog.close()
        model.post.data = moved
        Feed.markAllStale()
        ToastUtil.showDefault(MNString.fromStringRes(R.string.post_moved_template, space.name))
        onDone.run()
    }
}
