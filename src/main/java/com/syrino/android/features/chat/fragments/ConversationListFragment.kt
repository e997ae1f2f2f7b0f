/*
 * Builds the chat screen's conversation list and keeps its title bar, avatar bar, search bar,
 * empty state and "start new chat" footer consistent with two switches: the current user's
 * private-chat setting and the network's SPACE_CHAT_IN_CONVERSATIONS_LIST flag. onSetupComponents
 * wires every component once: it registers two complementary binders on a shared adapter over
 * Conversations and subscribes to private-chat toggle events that recompute the same visibility
 * rules at runtime. Search terms flow from the search bar into Conversations, whose updates and
 * fetches drive adapter refreshes and the footer/empty-state swap in updateStartNewChatVisibility.
 * legacyAdapter is only assigned during setup, so onResume and onUpdateFragmentView depend on
 * setup having run first.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.component.ConversationListItemComponent
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.component.ConversationsListEmptyComponent
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.chat.component.start.StartNewChatModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment

class ConversationListFragment : FullComponentFragment(), CurrentNetworkContext
{
    override fun onSetupComponents()
    {
        // Each toggle event re-reads both switches instead of trusting the state set at creation,
        // so the title, avatar bar and empty state follow changes made while the screen stays
        // alive.
        TogglePrivateChatHandler().subscribeToEvent(this, Lifecycle.State.CREATED) { event ->
            val isUserPrivateChatEnabled = isPrivateChatEnabled()
            val isSpaceChatEnabled = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SPACE_CHAT_IN_CONVERSATIONS_LIST)

            // Only set when a ToggleMemberPrivateChatEvent matches at least one member, so the
            // list is redrawn only when some data actually changed.
            var handledEvent = false

            if (isUserPrivateChatEnabled || isSpaceChatEnabled)
            {
                val titleModel = titleComponent.model
                // Private chat related
                if (isUserPrivateChatEnabled)
                {
                    // Show start-chat button
                    titleModel.setPrimaryRightIcon(R.drawable.add_boxed_fill_24) { startAPrivateChat() }
                }
                else // Hide start-chat button
                {
                    // Clears any start-chat icon left from an earlier state in which private chat
                    // was on.
                    titleModel.removePrimaryRightItem()
                }
                // Search bar
                titleModel.setSecondaryRightAsSearch {
                    // Tapping search switches to search mode: the search bar shows, and the empty
                    // state and avatar bar hide.
                    updateComponentVisibility(viewingConversations = true)
                }
            }
            else if (!isUserPrivateChatEnabled && !isSpaceChatEnabled)
            {
                // Reset search bar
                searchBarComponent.model.searchTerm = String.empty()
                // The term is cleared in Conversations as well as in the bar; otherwise the list
                // would stay filtered by a search bar that is now hidden.
                Conversations.setSearchTerm(String.empty())
                searchBarComponent.model.gone()

                val titleModel = titleComponent.model
                titleModel.removePrimaryRightItem()
                titleModel.removeSecondaryRightItem()
            }

            // Title model changes only reach the screen after this re-render, which both branches
            // above rely on.
            titleComponent.renderAndPopulate()

            if (event is ToggleMemberPrivateChatEvent)
            {
                // Only private chats are scanned, since only their paired members carry the
                // per-member private-chat setting.
                val privateChats = Conversations.filter { it.isPrivateChat() }
                for (conversation in privateChats)
                {
                    // find returns the first member with the id; if the same user is paired in
                    // several private chats, each of those chats is updated.
                    val member = conversation.pairedMembers.find { it.id == event.userId }
                    if (member != null)
                    {
                        // With a null enabledFeatures the safe call changes nothing, yet the event
                        // still counts as handled and the list is still refreshed.
                        member.enabledFeatures?.privateChat = event.memberPrivateChatEnabled
                        handledEvent = true
                    }
                }
                if (handledEvent)
                {
                    // The whole list is refreshed because the changed flags sit inside members
                    // nested in conversations, not on the rows themselves.
                    recyclerComponent.model.adapter?.notifyDataSetChanged()
                }
            }
            else
            {
                // No other events handled by this Fragment, hide the keyboard and clear the conversations
                AppUtil.hideKeyboard()
                // Any other event type empties the shared Conversations list.
                Conversations.clear()
            }

            if (isUserPrivateChatEnabled)
            {
                // set up and show presence avatar bar
                setupAvatarBar()
                avatarBarComponent.model.show()
            }
            else
            {
                avatarBarComponent.model.gone()
            }

            // Keeps the empty state's enabled look in step with the private-chat setting, matching
            // how it is set at creation.
            emptyListComponent.model.markEnabled(isUserPrivateChatEnabled)
        }

        legacyAdapter = LegacyComponentAdapter.create(this, Conversations, requireContext())
        // Registering the adapter as an observer of Conversations lets list changes reach the
        // adapter.
        addObservable(Conversations, legacyAdapter)
        // The two binders have opposite canBind checks, so every conversation matches exactly one
        // of them: hidden chats get an EmptyComponent, all others a full list row.
        legacyAdapter.registerComponentBinder(object : ComponentBinder<Conversation>()
        {
            override fun createComponent(): BaseComponent<*, *> = EmptyComponent(EmptyModel())

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation)
            {
                // Ignored items render nothing
            }

            // Hidden items still occupy adapter positions; they are bound to an empty component
            // rather than removed from Conversations.
            override fun canBind(data: Conversation): Boolean = !shouldBindConversation(data)

            override fun toString(): String = "Ignore Live Space or SolmeBex Items (Depending on Feature Flag))"
        })

        legacyAdapter.registerComponentBinder(object : ComponentBinder<Conversation>()
        {
            override fun createComponent(): BaseComponent<*, *> = ConversationListItemComponent(ConversationListItemModel())

            override fun canBind(data: Conversation): Boolean = shouldBindConversation(data)

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation)
            {
                val model = (component as ConversationListItemComponent).model
                model.conversation = data
                // The click starts a coroutine in the fragment's lifecycleScope, so it is
                // cancelled once the fragment's lifecycle is destroyed.
                model.setOnClickHandler { lifecycleScope.launch { NavigateToChatLambda(this@ConversationListFragment, model)() } }
                // Marked dirty after all fields are set so the row redraws with the new
                // conversation and click handler.
                model.markDirty()
            }

            override fun toString(): String = "Conversation List Item (Except Live Space and SolmeBex depending on Feature Flag)"
        })

        // Both handlers do the same thing: after each fetch the footer and empty state are chosen
        // by whether a search term is active.
        legacyAdapter.setPostFetchEventHandlers(
            { updateStartNewChatVisibility(searchBarComponent.model.hasSearchTerm) },
            { updateStartNewChatVisibility(searchBarComponent.model.hasSearchTerm) }
        )

        Conversations.setConversationUpdatedListener {
            legacyAdapter.notifyDataSetChanged()
        }

        // Creation-time title setup follows the same rules as the toggle handler above, and the
        // two must be changed together to stay consistent.
        titleComponent.model.apply {
            setTitle(R.string.chat)
            toggleBottomDivider(false)
            colorStyle = TitleColorStyle.DEFAULT_DARK
            cornerStyle = 0
            setPrimaryLeftAsDrawer()

            // With neither switch on, the title has no start-chat or search action at all.
            if (!isPrivateChatEnabled() && !Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SPACE_CHAT_IN_CONVERSATIONS_LIST))
            {
                removePrimaryRightItem()
                removeSecondaryRightItem()
            }
            else
            {
                // User Private chat related
                if (isPrivateChatEnabled())
                {
                    setPrimaryRightIcon(R.drawable.add_boxed_fill_24) { startAPrivateChat() }
                }
                else // Else remove the start chat button
                {
                    removePrimaryRightItem()
                }
                // Always show the search button
                setSecondaryRightAsSearch { ConversationListTitleConsumer(this@ConversationListFragment, this, 0).accept(it) }
            }
        }.run {
            // apply returns the title model, so this run block executes with the model as
            // receiver; the labelled this is needed to pass the fragment.
            titleComponent.attachToFragment(this@ConversationListFragment)
        }

        setupAvatarBar()
        // The avatar bar is always added as a header; setupAvatarBar only fills it when private
        // chat is on, and visibility is toggled elsewhere.
        addHeaderComponent(avatarBarComponent)

        searchBarComponent.model.apply {
            showBackArrow = true
            showBackArrowWhileEmpty = true
            showWithFocus = true
            searchHint = com.syrino.android.app.models.strings.MNString.fromStringRes(R.string.search)
            onBackArrowClickListener = ConversationListRefreshAction(this@ConversationListFragment, 1)::run

            // A blank stored term starts the screen outside search mode; a leftover term reopens
            // it in search mode with the bar shown.
            if (searchTerm.isBlank())
                updateComponentVisibility(viewingConversations = false)
            else
                updateComponentVisibility(viewingConversations = true)

            // Each new term is passed to Conversations, which does the filtering; the list then
            // refreshes through the observer and post-fetch handlers.
            onNewSearchTermListener = {
                Conversations.setSearchTerm(searchTerm)
            }
        }
        addHeaderComponent(searchBarComponent)

        val dividerColor =
            ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)

        addHeaderComponent(
            DividerComponent.separator(
                dividerColor,
                true
            )
        )

        emptyListComponent.model.apply {
            markEnabled(isPrivateChatEnabled())
            onClickHandler = { startAPrivateChat() }
        }

        recyclerComponent.model.apply {
            setAdapter(legacyAdapter)
            onRefreshListener = ConversationListRefreshAction(this@ConversationListFragment, 0)::run
            setMatchParentHeight()
            layoutManager = LinearLayoutManager(this@ConversationListFragment.context)
            itemDecorator = SpaceDecoration(R.dimen.pixel_1dp, true)
            alignEmptyStateComponentToParentTop()
            // The empty state shown by the recycler is this same component, so
            // updateStartNewChatVisibility and updateComponentVisibility both toggle it through
            // recyclerComponent.
            emptyStateComponent = emptyListComponent
            setEnableNestedScrolling(true)
        }
        addBodyComponent(recyclerComponent)

        startNewChatComponent.model.apply {
            onClickHandler = { ConversationListConsumer(this@ConversationListFragment, 3).accept(it) }
        }

        // The hasChild check keeps the footer from holding the component twice if setup runs more
        // than once.
        if (!legacyAdapter.footer.hasChild(startNewChatComponent))
        {
            legacyAdapter.footer.addChild(startNewChatComponent)
        }

        // The start-new-chat footer starts hidden; post-fetch handlers reveal it only while a
        // search term is active.
        startNewChatComponent.model.gone()
    }

    // Shows either the start-new-chat footer or the empty state, never both. The footer container
    // is switched on when needed but never switched off here; hiding relies on the inner component
    // going gone.
    fun updateStartNewChatVisibility(showThisComponent: Boolean)
    {
        val recyclerModel = recyclerComponent.model

        val startNewChatModel = startNewChatComponent.model

        if (showThisComponent)
        {
            legacyAdapter.toggleFooterVisibility(true)

            startNewChatModel.show()
            recyclerModel.emptyStateComponent.model.gone()
        }
        else
        {
            startNewChatModel.gone()
            recyclerModel.emptyStateComponent.model.show()
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Refreshes rows and reattaches the adapter on return, picking up conversation changes
        // made while the screen was paused.
        legacyAdapter.notifyDataSetChanged()
        recyclerComponent.model.adapter = legacyAdapter
    }

    override fun onUpdateFragmentView(intent: Intent)
    {
        super.onUpdateFragmentView(intent)
        avatarBarComponent.model.markDirty()
        legacyAdapter.notifyDataSetChanged()
        // Re-evaluated here because an updated view may come with a different search term and list
        // content.
        updateStartNewChatVisibility(searchBarComponent.model.hasSearchTerm)
    }

    // Three outcomes: with neither switch on, empty state, search bar and avatar bar all hide; in
    // search mode only the search bar shows; otherwise the empty state shows and the avatar bar
    // follows the private-chat setting.
    fun updateComponentVisibility(viewingConversations: Boolean)
    {
        val isUserPrivateChatEnabled = isPrivateChatEnabled()

        if (!isUserPrivateChatEnabled && !Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SPACE_CHAT_IN_CONVERSATIONS_LIST))
        {
            recyclerComponent.model.emptyStateComponent.model.gone()
            searchBarComponent.model.gone()
            avatarBarComponent.model.gone()
        }
        else
        {
            // Search mode
            if (viewingConversations)
            {
                recyclerComponent.model.emptyStateComponent.model.gone()
                searchBarComponent.model.show()
                avatarBarComponent.model.gone()
            }
            else // Other modes, empty state showing, etc
            {
                recyclerComponent.model.emptyStateComponent.model.show()
                searchBarComponent.model.gone()
                // The avatar bar is only shown when private chat is enabled
                avatarBarComponent.model.toggleVisible(isUserPrivateChatEnabled)
            }
        }
    }

    // A negative direction asks whether the list can still scroll toward its top, i.e. it is not
    // already at the first item.
    override fun canScrollUp(): Boolean = recyclerComponent.recycler.canScrollVertically(-1)

    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1)

    private fun shouldBindConversation(conversation: Conversation): Boolean
    {
        // The flag is read on every bind, so a flag change takes effect at the next refresh
        // without re-registering binders.
        val isSpaceChatEnabled = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SPACE_CHAT_IN_CONVERSATIONS_LIST)
        // A SolmeBex all-member chat is listed only while SPACE_CHAT_IN_CONVERSATIONS_LIST is on.
        // A live space chat is never listed. For example, with the flag off, only chats that are
        // neither kind pass.
        return (!conversation.isSolmeBexAllMemberChat() || isSpaceChatEnabled) && !conversation.isLiveSpaceChat()
    }

    private fun startAPrivateChat()
    {
        // The current search term is handed to showMemberConversation as its userId argument; an
        // empty term is passed on as is.
        showMemberConversation(searchBarComponent.model.searchTerm)
    }

    private fun showConversation(model: ConversationListItemModel)
    {
        ConversationFragment.create(model.conversation).show()
    }

    /** Opens the chat of the tapped list item; nothing when there is none. */
    suspend fun navigateToChat(model: ConversationListItemModel?)
    {
        if (model != null) showConversation(model)
    }

    private fun setupAvatarBar()
    {
        // Without private chat the avatar bar model is left unconfigured; callers also hide it in
        // that case.
        if (!isPrivateChatEnabled()) return

        val avatarBarModel = avatarBarComponent.model
        avatarBarModel.apply {
            // Busy until the first fetch finishes; both result consumers end the busy state, and
            // the success path also marks the bar dirty to redraw.
            markBusy()
            setShowFullName(true)
            setShowSeeMore(true)
            setAvatarIndicatorMode(Avatar.UpdateTrackingMode.ALL_STATUS)
            setBackgroundColorRes(ifDarkLight(R.color.grey_2, R.color.semantic_placeholder))
            val data = MemberPresence.createForNetwork().apply {
                // The change handler is set before monitoring and the first fetch begin, so
                // presence updates from either reach the bar.
                dataChangedHandler = AvatarBarDirtyAction(avatarBarModel)::run
                registerPresenceMonitoring()
                fetchNext(this@ConversationListFragment, MarkDirtyAndIdleConsumer(avatarBarModel), MarkIdleConsumer(avatarBarModel))
            }
            setDataSource(data)
            onAvatarClickListener = { view, avatar -> showPresence(view, avatar) }
            onSeeMoreClickListener = { startAPrivateChat() }
        }
    }

    // Assigned only in onSetupComponents; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var legacyAdapter: LegacyComponentAdapter<Conversation>
    val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val avatarBarComponent = AvatarBarComponent(AvatarBarModel())
    val searchBarComponent = SearchBarComponent(SearchBarModel())
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val startNewChatComponent = StartNewChatComponent(StartNewChatModel())
    private val emptyListComponent = ConversationsListEmptyComponent(ConversationsListEmptyModel())

    companion object
    {
        // Reads the current user each time, so every check reflects the latest setting instead of
        // a cached value.
        private fun isPrivateChatEnabled() = User.current().isPrivateChatEnabled()

        fun showMemberConversation(userId: String)
        {
            // The preferred chat type is 2 when the network's GROUP_CHAT flag is on and 1
            // otherwise.
            ConversationMemberFragment.create(userId, preferredChatType = if (Network.current().isFeatureFlagEnabled(FeatureFlag.GROUP_CHAT)) 2 else 1)
                .show()
        }

        // The tapped view is unused; tapping an avatar opens a member conversation for that
        // avatar's id.
        private fun showPresence(view: View, avatar: Avatar)
        {
            showMemberConversation(avatar.id)
        }
    }

}
