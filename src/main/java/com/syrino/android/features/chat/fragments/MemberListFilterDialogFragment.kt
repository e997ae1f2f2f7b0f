/*
 * A popup screen listing a chat's members. launchForConversation puts the Conversation into the
 * fragment's arguments under one key and shows the screen. onSetupComponents later reads it back,
 * attaches a title, and adds one text row per user to a container. The arguments must be set
 * before the screen is shown, because setup reads them with no fallback.
 */
package com.syrino.android.features.chat.fragments

import androidx.core.os.bundleOf
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The members of a chat ("See more" in its presence bar): one row each; a tap opens the member's profile. */
class MemberListFilterDialogFragment : FullComponentFragment() {

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        // requireArguments throws if no arguments were set, and the cast fails if the value under
        // the key is not a Conversation.
        val conversation = requireArguments().getSerializable(KEY_CONVERSATION) as Conversation
        val title = TitleComponent(TitleModel.createFor(this))
        title.model.setTitle(R.string.chat_members)
        title.attachToFragment(this)
        val rows = ContainerComponent.create()
        // An empty users list still gives the titled screen, just with no rows.
        conversation.data.users.forEach { member ->
            val row = TextComponent.create(MNString.fromString(member.fullName), TextStyle.TEXT_STYLE_3_REGULAR)
            row.withPaddingRes(R.dimen.pixel_16dp)
            // Each handler captures its own member, so a tap opens the profile for that row's id.
            row.model.onClickHandler = { ProfileFragment.createForUser(member.id).show() }
            rows.addChild(row)
        }
        addBodyComponent(rows)
    }

    companion object {
        /**
         * The same key is written by launchForConversation and read in onSetupComponents.
         */
        private const val KEY_CONVERSATION = "conversation"

        @JvmStatic
        fun launchForConversation(conversation: Conversation) =
            MemberListFilterDialogFragment().apply { arguments = bundleOf(KEY_CONVERSATION to conversation) }.show()
    }
}
