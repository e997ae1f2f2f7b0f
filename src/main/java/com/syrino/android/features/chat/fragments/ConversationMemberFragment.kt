package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * The member picker that starts a chat: the network's members (other than the user), those
 * matching the "member" argument's text when it is a search term, or with that member selected
 * when it is a member id. Chat type 1 allows one member, 2 (group chat) several; "Start chat"
 * (busy meanwhile) asks the server for the chosen members' conversation and opens it, or shows
 * the error and idles again ([MemberConversationErrorCallback]).
 */
class ConversationMemberFragment : FullComponentFragment() {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val rows = ContainerComponent.create()
    private val selected = linkedSetOf<Long>()
    private val members = linkedMapOf<MemberData, TextComponent>()
    private val startButton = ButtonGutterModel(MNString.fromStringRes(R.string.start_chat)) { startChat() }

    override fun onSetupComponents() {
        if (requireArguments().containsKey("conversation_id")) return onSetupConversationMembers()
        val member = requireArguments().getString("member").orEmpty()
        val isGroup = requireArguments().getInt("chat_type") == 2
        member.toLongOrNull()?.let { selected.add(it) }
        titleComponent.model.setTitle(R.string.choose_members)
        titleComponent.model.setPrimaryRightButton(startButton)
        titleComponent.attachToFragment(this)
        addBodyComponent(rows)
        NetworkPresenter.getMembers(this, false, { members ->
            val term = member.takeIf { it.toLongOrNull() == null }.orEmpty()
            members.filter { it.id != User.current().id && it.fullName.contains(term, true) }
                .forEach { rows.addChild(row(it, isGroup)) }
        }, { DialogUtil.showError(it) })
    }

    /** The members of a conversation: a title with their count, one row each opening their profile. */
    private fun onSetupConversationMembers() {
        val args = requireArguments()
        titleComponent.model.setTitle(MNString.fromStringRes(R.string.conversation_members_template, args.getInt("member_count")))
        titleComponent.attachToFragment(this)
        addBodyComponent(rows)
        Conversations.findConversationById(args.getLong("conversation_id"))?.data?.users.orEmpty().forEach { user ->
            val row = TextComponent.create(MNString.fromString(user.fullName), TextStyle.TEXT_STYLE_3_REGULAR)
            row.withPaddingRes(R.dimen.pixel_16dp)
            row.model.onClickHandler = { ProfileFragment.createForUser(user.id).show() }
            rows.addChild(row)
        }
    }

    private fun row(member: MemberData, isGroup: Boolean): TextComponent {
        val row = TextComponent.create(MNString.fromString(member.fullName), TextStyle.TEXT_STYLE_3_REGULAR)
        members[member] = row
        row.withPaddingRes(R.dimen.pixel_16dp)
        row.model.onClickHandler = {
            if (!selected.remove(member.id)) {
                if (!isGroup) selected.clear()
                selected.add(member.id)
            }
            members.forEach { (m, r) -> draw(m, r) }
        }
        draw(member, row)
        return row
    }

    /** Shows a check mark before a selected member's name. */
    private fun draw(member: MemberData, row: TextComponent) {
        row.model.text = MNString.fromString((if (member.id in selected) "\u2713 " else "") + member.fullName)
    }

    private fun startChat() {
        if (selected.isEmpty() || startButton.isBusy) return
        startButton.markBusy(true)
        NetworkPresenter.getMemberConversation(this, selected.toList(), {
            startButton.markIdle()
            PairConversationDetailFragment.launchForPartialConversation(it)
        }, MemberConversationErrorCallback(startButton, 1))
    }

    companion object {
        /**
         * The member list of conversation [conversationId] ([memberCount] members), opened at tab
         * [tabIndex] ([mode] names the same tab).
         */
        @JvmStatic
        fun create(conversationId: Long, memberCount: Int, tabIndex: Int = 0, mode: Int = tabIndex) = ConversationMemberFragment().apply {
            arguments = android.os.Bundle().apply {
                putLong("conversation_id", conversationId)
                putInt("member_count", memberCount)
                putInt("tab", mode)
            }
        }

        /** The picker with [userId] (a member id, or a search term) and [preferredChatType] (1 private, 2 group). */
        @JvmStatic
        fun create(userId: String, preferredChatType: Int = 1) = ConversationMemberFragment().apply {
            arguments = android.os.Bundle().apply {
                putString("member", userId)
                putInt("chat_type", preferredChatType)
            }
        }
    }
}
