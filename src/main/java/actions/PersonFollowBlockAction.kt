/*
 * Handles following, unfollowing, blocking and unblocking a person as a small state machine keyed
 * by type. Types 0 to 2 and 7 start a NetworkPresenter request. Each passes a new instance with
 * the same person and onSelectionTapped but a success type of 4, 5, 6 or 8, so the reply comes
 * back into this class. Type 3 only builds a confirmation dialog whose Block button is type 7. The
 * success branches report to onSelectionTapped with FOLLOW or BLOCK, and the block branches also
 * manage the loading dialog and call Feed.markAllStale.
 */
package actions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import fn.ErrorCodeConsumer
import java.io.Serializable
import timber.log.Timber

/**
 * Follow, unfollow, block and unblock actions for a person and their success callbacks; [type] selects which one runs.
 */
class PersonFollowBlockAction(
    val person: Person,
    val onSelectionTapped: MNConsumer<Any?>,
    val type: Int,
    /** Hears a failed unfollow, follow or unblock in place of the default error toast. */
    val onError: MNConsumer<Any?>? = null,
) : MNAction, Serializable {

    override fun runThrows() {
        when (type) {
            // Unfollow selected
            0 -> {
                Timber.d( "Unfollow Selected")
                // The success instance is built without onError, so it takes the null default.
                // When onError is null, an ErrorCodeConsumer with this request's code is used
                // instead.
                NetworkPresenter.unFollowUser(FragmentNavigator.subscriptionHandler, person.id,
                    PersonFollowBlockAction(person, onSelectionTapped, 4), onError ?: ErrorCodeConsumer(27))
            }
            // Follow selected
            1 -> {
                Timber.d("Follow Selected")
                NetworkPresenter.followUser(FragmentNavigator.subscriptionHandler, person.id,
                    PersonFollowBlockAction(person, onSelectionTapped, 5), onError ?: ErrorCodeConsumer(28))
            }
            // Unblock selected
            2 -> {
                // Unlike follow and unfollow, this branch logs nothing, and its success comes back
                // as type 6.
                NetworkPresenter.unBlacklistMember(FragmentNavigator.subscriptionHandler, person.id,
                    PersonFollowBlockAction(person, onSelectionTapped, 6), onError ?: ErrorCodeConsumer(29))
            }
            // Block selected: ask for confirmation
            3 -> {
                Timber.d("Block Selected")
                // The dialog is built on a fresh SmallDialog, and the title template is filled in
                // with person.firstName.
                val builder = SmallDialogBuilder(SmallDialog())
                builder.withTitle(MNString.fromStringRes(R.string.block_member_title_question_template, person.firstName))
                builder.withSubtitle(R.string.block_member_subtitle)
                // A type 2 ErrorDisplayHandler ignores whatever it is given, so the result that
                // Cancel sends through MoreMenuDismissAction(2) is dropped.
                val resultHandler: MNConsumer<Any?> = ErrorDisplayHandler(2)
                // Cancel and Block are the two buttons, and only Block, as type 7, starts the
                // network request.
                builder.withGutters(
                    ActionWithTitle(R.string.cancel, MoreMenuDismissAction(2, resultHandler)),
                    ActionWithTitle(R.string.block, PersonFollowBlockAction(person, onSelectionTapped, 7))
                )
                builder.show()
            }
            // Unfollowed
            4 -> {
                Timber.d("Successfully unfollowed user ${person.id}")
                // Unfollow and follow both report the same FOLLOW key, so the key alone does not
                // say which way the state changed.
                MNCallback.safeInvoke(onSelectionTapped, "FOLLOW")
            }
            // Followed
            5 -> {
                Timber.d("Successfully followed user ${person.id}")
                MNCallback.safeInvoke(onSelectionTapped, "FOLLOW")
            }
            // Unblocked
            6 -> {
                LoadingDialog.close()
                Feed.markAllStale()
                ToastUtil.showNeutral(MNString.fromStringRes(R.string.you_have_unblocked_member_template, person.firstName))
                MNCallback.safeInvoke(onSelectionTapped, "BLOCK")
            }
            // Block confirmed
            7 -> {
                // The dark loading dialog opened here is closed by the type 8 success branch, or
                // by ErrorDisplayHandler(4) on failure. The block request does not use onError.
                LoadingDialog.showDark()
                NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler, person.id,
                    PersonFollowBlockAction(person, onSelectionTapped, 8), ErrorDisplayHandler(4))
            }
            // Blocked
            else -> {
                // A successful block lands here as type 8, as does any other type above 7.
                LoadingDialog.close()
                Feed.markAllStale()
                ToastUtil.showNeutral(MNString.fromStringRes(R.string.you_have_blocked_member_template, person.firstName))
                MNCallback.safeInvoke(onSelectionTapped, "BLOCK")
            }
        }
    }
}
