package muteactions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import errorhandlers.ErrorCodeConsumer
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Mutes ([shouldMute]) or unmutes [card]; when the server agrees it toasts and reports result 4 to
 * [onDismiss]. [resultAction] is set to 100 as the request starts, so a dismiss reports nothing more.
 */
class MuteToggleAction(
    val resultAction: AtomicInteger,
    val card: PostCard,
    val shouldMute: Boolean,
    val onDismiss: MNConsumer<Any?>,
) : MNAction, Serializable {
    override fun runThrows() {
        resultAction.set(100)
        LoadingDialog.showDark()
        card.setMuted(FragmentNavigator.subscriptionHandler, shouldMute, MNAction {
            LoadingDialog.close()
            val text = if (shouldMute) R.string.post_muted_template else R.string.post_unmuted_template
            ToastUtil.showNeutral(MNString.fromStringRes(text, card.postTypeFriendly))
            MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(4))
        }, ErrorCodeConsumer(24))
    }
}
