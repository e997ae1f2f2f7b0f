/*
 * Runs one follow-up step of a post's more-menu against a PostCard, with mode choosing the step:
 * toggling cheer, deleting an event, blocking the creator, reporting the post as not interesting,
 * or finishing a bookmark toggle or a block. Some steps chain through this class. Mode 2 sends the
 * block request with a mode 5 PostCardAction as its callback, and PostMoreMenuAction passes a mode
 * 4 instance to toggleBookmark. Modes 4 and 5 close the LoadingDialog that an earlier step opened,
 * then show a toast.
 */
package actions

import toastactions.ActionFactory
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import errorhandlers.ErrorCodeConsumer
import java.io.Serializable
import timber.log.Timber

class PostCardAction(
    val mode: Int,
    val onDismiss: MNConsumer<Any?>,
    val card: PostCard
) :
    MNAction,
    Serializable
{
    override fun runThrows() {
        when (mode) {
            0 -> {
                Timber.d("Toggle Cheer Selected")
                LoadingDialog.showDark()
                card.toggleCheer(FragmentNavigator.subscriptionHandler, MoreMenuDismissAction(0, onDismiss))
            }
            1 -> {
                Timber.d("Delete Single Event Selected")
                // This is a hard cast, so mode 1 throws ClassCastException for a card that is not
                // an EventCard.
                val eventCard = card as EventCard
                // The event is deleted directly only when creatorOnlyRsvp is set. Otherwise the
                // EventMessageAllPopup delete flow is shown and no request is sent from here.
                if (eventCard.event.creatorOnlyRsvp) {
                    LoadingDialog.showDark()
                    eventCard.delete(FragmentNavigator.subscriptionHandler, true, MoreMenuDismissAction(4, onDismiss), ErrorDisplayHandler(3))
                } else {
                    EventMessageAllPopup.createForDelete(eventCard, true).show()
                }
            }
            2 -> {
                LoadingDialog.showDark()
                // On success the block re-enters this class in mode 5, which refreshes feeds and
                // reports result 10.
                NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler, card.creator.id, (PostCardAction(5, onDismiss, card)), ErrorCodeConsumer(25))
            }
            3 -> {
                val callback = CardCallback(card, 13)
                // onDismiss is handed to the report helper rather than invoked here, so reporting
                // the result is left to that helper.
                DialogUtil.reportPost(card, "not_interesting", callback, onDismiss)

            }
            4 -> {
                LoadingDialog.close()
                // This mode runs as the toggleBookmark callback, so the flag already reflects the
                // new state. A save only shows a success toast. Only an unsave reports result 3 to
                // onDismiss.
                if (card.hasCurrentUserBookmarked) {
                    ToastUtil.showStyle(MNString.fromStringRes(R.string.post_saved_template, card.postTypeFriendly), "success", ActionFactory(21))
                } else {
                    ToastUtil.showNeutral(MNString.fromStringRes(R.string.post_unsaved_template, card.postTypeFriendly))
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(3))
                }
            }
            else -> {
                // Mode 5 and any unlisted mode finish a successful block. Every feed is marked
                // stale before the loader closes and result 10 is reported.
                Feed.markAllStale()
                LoadingDialog.close()
                ToastUtil.showNeutral(MNString.fromStringRes(R.string.you_have_blocked_member_template, card.creator.firstName))
                MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(10))
            }
        }
    }
}
