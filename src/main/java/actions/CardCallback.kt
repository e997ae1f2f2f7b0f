package actions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import errorhandlers.ErrorCodeConsumer
import java.io.Serializable

/**
 * What follows a card request; [mode] 4 deletes every instance of a recurring event, 7 follows a
 * report and 13 (and any other) follows hiding a post: the feeds go stale and a toast tells the user.
 */
class CardCallback(val card: PostCard, val mode: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            4 -> {
                LoadingDialog.showDark()
                (card as EventCard).delete(FragmentNavigator.subscriptionHandler, false, CardCallback(card, 5), ErrorCodeConsumer(26))
            }
            5 -> done(MNString.fromStringRes(R.string.deleted))
            7 -> done(MNString.fromStringRes(R.string.thanks_for_reporting))
            else -> done(MNString.fromStringRes(R.string.post_hidden_template, card.postTypeFriendly))
        }
    }

    private fun done(text: MNString) {
        LoadingDialog.close()
        Feed.markAllStale()
        ToastUtil.showNeutral(text)
    }
}
