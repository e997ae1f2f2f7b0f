/*
 * Builds a small dialog with three actions for another member's profile: Report, then Block or
 * Unblock (chosen from the current user's blacklist when the menu opens), then Cancel.
 */
package com.syrino.android.features.profile.screens

import actions.ReportPersonAction
import app.dispatch.MultiCaseAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.screens.MemberBlockCallback
import java.io.Serializable

/** The "more" menu of another member's profile [fragment]: report them, block them, or unblock them (MultiCaseAction 23). */
class ProfileMoreMenuHandler(val fragment: ProfileFragment) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(view: Any?) {
        // The person is read from the fragment on each tap, so the menu acts on the member shown
        // at that moment.
        val person = fragment.person
        // This toast action is handed to MultiCaseAction 23, together with the thin person, for
        // the unblock case.
        val unblocked = MNAction { ToastUtil.showNeutral(MNString.fromStringRes(R.string.you_have_unblocked_member_template, person.firstName)) }
        SmallDialogBuilder()
            .addAction(ActionWithTitle(R.string.report, ReportPersonAction(person, null, null, 0)))
            .addAction(if (User.current().hasBlacklistedMember(person.id)) ActionWithTitle(R.string.unblock, MultiCaseAction(23, person.toPersonThin(), unblocked))
            else ActionWithTitle(R.string.block, MNAction {
                // The request goes through the navigator's subscriptionHandler rather than the
                // fragment. The local blacklist entry is set to true only inside the success
                // action passed here.
                NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler, person.id,
                    MNAction { User.current().toggleMemberBlacklist(person.id, true) }, MemberBlockCallback(person.toPersonThin(), 3))
            }))
            .addAction(ActionWithTitle(R.string.cancel))
            .show()
    }
}
