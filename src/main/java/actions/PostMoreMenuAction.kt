/*
 * Handles a choice from a post's more-menu, with mode picking bookmark toggle, mute toggle,
 * delete, report, block, hide, or the direct delete request. Most modes set resultAction to 100,
 * the value DismissResultListener skips, so a listener reading the same counter stays silent while
 * the chosen step reports through its own callback. Those callbacks are PostCardAction,
 * ReportPostAction, MuteToggleAction or MoreMenuDismissAction. Several modes open a SmallDialog
 * whose buttons carry the next action, so the work continues only after the user makes a second
 * choice.
 */
package actions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import errorhandlers.ErrorCodeConsumer
import muteactions.MuteToggleAction
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class PostMoreMenuAction(
    val resultAction: AtomicInteger,
    val card: PostCard,
    val onDismiss: MNConsumer<Any?>,
    val mode: Int
) :
    MNAction,
    Serializable
{
    // This constructor fixes mode 2, the delete entry point, and takes its arguments in a
    // different order from the primary constructor.
    constructor(
        onDismiss: MNConsumer<Any?>,
        card: PostCard,
        resultAction: AtomicInteger
    ) : this(resultAction, card, onDismiss, 2)

    override fun runThrows() {
        when (mode) {
            0 -> {
                Timber.d("Toggle Bookmark Selected")
                LoadingDialog.showDark()
                resultAction.set(100)
                card.toggleBookmark(FragmentNavigator.subscriptionHandler, PostCardAction(4, onDismiss, card), ErrorCodeConsumer(23))
            }
            1 -> {
                Timber.d("Toggle Mute Selected")
                resultAction.set(100)
                // Inverting the current state lets this single mode both mute and unmute.
                val shouldMute = !card.hasCurrentUserMuted
                val muteAction = AtomicInteger(0)
                // The counter is read when the warning dialog is dismissed: Cancel reports, Mute has set 100.
                val dialog = SmallDialog().apply { addOnDismissListener(DismissResultListener(muteAction, onDismiss, 0)) }
                val action = MuteToggleAction(muteAction, card, shouldMute, onDismiss)
                // The warning appears only when muting a post that was never muted before.
                // Unmuting, or muting again, runs MuteToggleAction at once, so the dialog built
                // above is never shown in those cases.
                val showMuteWarning = shouldMute && !card.hasCurrentUserMutedBefore
                if (showMuteWarning) {
                    SmallDialogBuilder(dialog).withTitle(
                        MNString.fromStringRes(R.string.mute_this_post_template, card.postTypeFriendly)
                    ).withSubtitle(
                        MNString.fromStringRes(R.string.stop_receive_notifications_post_template, card.postTypeFriendly)
                    ).withGutters(
                        ActionWithTitle(R.string.cancel),
                        ActionWithTitle(R.string.mute, action)
                    ).show()
                } else {
                    MNCallback.safeInvoke(action)
                }
            }
            2 -> {
                // Mode 6 holds the actual delete request. The creator-only branch and the
                // non-event branch both reuse it.
                val deleteAction = PostMoreMenuAction(resultAction, card, onDismiss, 6)
                // This is a safe cast, so plain posts skip every event-specific check and go
                // straight to deletion.
                val eventCard = card as? EventCard
                if (eventCard != null) {
                    // The checks run in order: recurring events first ask about single or all
                    // instances, then Zoom-type events get EventDeletePopup, then
                    // creator-only-RSVP events are deleted directly, and all remaining events open
                    // the EventMessageAllPopup delete flow. Mode 2 leaves resultAction unchanged;
                    // only mode 6 sets it to 100.
                    if (eventCard.isRecurring) {
                        DialogUtil.showSingleVsAllInstanceDialog(3, confirmIsInPost = false, PostCardAction(1, onDismiss, card), CardCallback(card, 4))
                    } else if (eventCard.event.isZoomType) {
                        FragmentNavigator.showFragment(EventDeletePopup.create(eventCard), shouldAnimate = false, 1, canPop = true)
                    } else if (eventCard.event.creatorOnlyRsvp) {
                        MNCallback.safeInvoke(deleteAction)
                    } else {
                        EventMessageAllPopup.createForDelete(eventCard).show()
                    }
                } else {
                    MNCallback.safeInvoke(deleteAction)
                }
            }
            3 -> {
                resultAction.set(100)
                // One CardCallback is shared by all three reasons. ReportPostAction modes 0, 1 and
                // 2 match the not-interesting, offensive and spam buttons.
                val reportCallback = CardCallback(card, 7)
                val builder = SmallDialogBuilder()
                builder.withSubtitle(R.string.why_report_this)
                builder.addAction(ActionWithTitle(R.string.its_not_interesting, ReportPostAction(card, reportCallback, onDismiss, 0)))
                builder.addAction(ActionWithTitle(R.string.its_offensive, ReportPostAction(card, reportCallback, onDismiss, 1)))
                builder.addAction(ActionWithTitle(R.string.its_spam, ReportPostAction(card, reportCallback, onDismiss, 2)))
                builder.show()
            }
            4 -> {
                resultAction.set(100)
                // Cancel goes through MoreMenuDismissAction(2). Block runs PostCardAction mode 2,
                // which sends the request and chains to mode 5.
                SmallDialogBuilder(SmallDialog()).withTitle(
                    MNString.fromStringRes(R.string.block_member_title_question_template, card.creator.firstName)
                ).withSubtitle(R.string.block_member_subtitle).withGutters(
                    ActionWithTitle(R.string.cancel, MoreMenuDismissAction(2, onDismiss)),
                    ActionWithTitle(R.string.block, PostCardAction(2, onDismiss, card))
                ).show()
            }
            5 -> {
                resultAction.set(100)
                val builder = SmallDialogBuilder()
                builder.withTitle(MNString.fromStringRes(R.string.hide_post_question_template, card.postTypeFriendly))
                builder.withSubtitle(MNString.fromStringRes(R.string.no_longer_see_post_template, card.postTypeFriendly))
                // Hide runs PostCardAction mode 3, which files a not_interesting report rather
                // than a separate hide request.
                builder.withGutters(
                    ActionWithTitle(R.string.cancel, MoreMenuDismissAction(2, onDismiss)),
                    ActionWithTitle(R.string.hide, PostCardAction(3, onDismiss, card))
                )
                builder.show()
            }
            else -> {
                // Mode 6 and any unlisted mode send the delete request, with
                // MoreMenuDismissAction(1) and ErrorCodeConsumer(26) passed as its callbacks.
                resultAction.set(100)
                LoadingDialog.showDark()
                card.delete(FragmentNavigator.subscriptionHandler, MoreMenuDismissAction(1, onDismiss), ErrorCodeConsumer(26))
            }
        }
    }
}
