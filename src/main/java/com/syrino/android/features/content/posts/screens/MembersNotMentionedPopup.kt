package com.syrino.android.features.content.posts.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/** Tells the writer which of the members they named will not be notified, as they were not mentioned. */
object MembersNotMentionedPopup {
    /** Shows the notice for [names] (one name or a list) and returns the dialog's tag. */
    @JvmStatic
    fun showAppropriateDialog(names: List<String>): String {
        val title = if (names.size == 1) MNString.fromStringRes(R.string.member_not_mentioned_template, names[0])
        else MNString.fromStringRes(R.string.members_not_mentioned_template, names.joinToString(", "))
        val dialog = SmallDialogBuilder().withTitle(title).withGutter(ActionWithTitle(R.string.okay)).show()
        return FragmentNavigator.getFragmentTag(dialog)
    }
}
