package com.syrino.android.features.chat.fragments

import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.component.start.ChatMemberSelection
import com.syrino.android.features.chat.component.start.ChatSelectableMemberComponent
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.component.start.ChatStartMembers
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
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
 * (busy meanwhile) asks the server for the chosen members' conversation and opens it
 * ([ConversationMemberCallback] kinds 0-2 handle the load, its error and the tap).
 */
class ConversationMemberFragment : FullComponentFragment() {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val rows = ContainerComponent.create()
    private val startButton = ButtonGutterModel(MNString.fromStringRes(R.string.start_chat)) { onStartChat() }
    val recycler = RecyclerComponent(RecyclerModel())
    lateinit var chatStartMembers: ChatStartMembers
    /** The picked members' avatars; hidden while a search term filters the list. */
    val avatarBarComponent = AvatarBarComponent(AvatarBarModel())
    lateinit var adapter: ComponentAdapter<ChatSelectableMemberModel>
    lateinit var memberPresence: ChatMemberSelection

    fun isNewComposeChatEnabled() = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)

    override fun onSetupComponents() {
        if (requireArguments().containsKey("conversation_id")) return onSetupConversationMembers()
        val member = requireArguments().getString("member").orEmpty()
        val preselected = member.toLongOrNull()
        memberPresence = ChatMemberSelection(if (requireArguments().getInt("chat_type") == 2) Int.MAX_VALUE else 1)
        chatStartMembers = ChatStartMembers(if (preselected == null) member else "")
        adapter = ComponentAdapter(lifecycleScope, chatStartMembers, requireContext())
        adapter.registerComponentBinder(object : ComponentBinder.ForModel<ChatSelectableMemberModel, ChatSelectableMemberComponent>() {
            override fun createComponent(item: ChatSelectableMemberModel) = ChatSelectableMemberComponent(item).also {
                item.onClickHandler = { toggle(item) }
            }
        })
        titleComponent.model.setTitle(R.string.choose_members)
        titleComponent.model.setPrimaryRightButton(startButton)
        titleComponent.attachToFragment(this)
        recycler.model.setAdapter(adapter)
        recycler.model.onRefreshListener = { load(null) }
        load(preselected) // before the list is attached, whose own first fetch would skip these handlers
        addBodyComponent(recycler)
    }

    /** Loads the members again; [preselected] (a member id) is picked once they are in. */
    private fun load(preselected: Long?) = adapter.forceRefresh({
        chatStartMembers.firstOrNull { it.memberData.id == preselected }?.let { memberPresence.add(it.memberData) }
        ConversationMemberCallback(this, 0).accept(PaginationResult(true, ComponentAdapter.PaginationDirection.FORWARD, chatStartMembers.count))
    }, ConversationMemberCallback(this, 1))

    /** Picks or unpicks a member; while the selection is full the other rows are disabled. */
    private fun toggle(row: ChatSelectableMemberModel) {
        if (row.isDisabled) return
        if (row.isSelected) {
            memberPresence.remove(row.memberData.id)
            row.isSelected = false
            chatStartMembers.enableAll()
        } else if (memberPresence.add(row.memberData)) {
            row.isSelected = true
            if (memberPresence.isFull) chatStartMembers.disableAllUnselected()
        }
        adapter.notifyDataSetChanged()
    }

    private fun onStartChat() {
        if (!startButton.isBusy) ConversationMemberCallback(this, 2).accept(startButton)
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
