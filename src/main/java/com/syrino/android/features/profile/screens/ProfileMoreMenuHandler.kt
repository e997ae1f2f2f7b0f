package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.screens.MemberBlockCallback
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/** The "more" menu of another member's profile [fragment]: report them, or block them. */
class ProfileMoreMenuHandler(val fragment: ProfileFragment) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(view: Any?) {
        val person = fragment.person
        SmallDialogBuilder()
            .addAction(ActionWithTitle(R.string.report, MNAction { DialogUtil.showReportPersonDialog(person, null, null) }))
            .addAction(ActionWithTitle(R.string.block, MNAction {
                NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler, person.id,
                    MNAction { User.current().toggleMemberBlacklist(person.id, true) }, MemberBlockCallback(person.toPersonThin(), 3))
            }))
            .addAction(ActionWithTitle(R.string.cancel))
            .show()
    }
}
