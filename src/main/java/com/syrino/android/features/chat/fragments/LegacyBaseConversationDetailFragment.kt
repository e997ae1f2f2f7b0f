/*
 * Shows one chat conversation: a header and title, a message list filled by a component adapter,
 * an optional typing indicator and a composer bar for sending drafts. onSetupComponents builds the
 * screen in a fixed order: the conversation is read from the fragment arguments first, then the
 * title, header, body and footer are built from it. In the body, onSetupAdapter runs before the
 * recycler model and ChatDecoration take the adapter. Conversation events call back into the
 * fragment: new messages go to onMessage, reconnects go to resyncOnReconnect, and removals and
 * typing update the list or indicator. onResume and onPause toggle the conversation's active flag,
 * and onDestroyView unregisters its receiver. The companion builds an instance with the
 * conversation stored under the "conversation" argument key.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNull
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.chat.component.button.style.ConversationStarterButtonStyle
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.decorations.ChatDecoration
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.StickyToastView
import java.io.Serializable
import timber.log.Timber

@Deprecated(
    message = "This class is deprecated, use the Compose version" +
        " [BaseConversationDetailFragment] instead."
)
@SingleInstanceNavigation
open class LegacyBaseConversationDetailFragment :
    FullComponentFragment(),
    DisableSpaceContext,
    OnFragmentBackListener,
    ConversationDetailFragmentInterface {

    /**
     * Assigned only in onSetupAdapter, which onSetupBody calls during onSetupComponents.
     * onMessage, resyncOnReconnect, refresh and the scroll checks read it without a guard, so they
     * must not run before setup. Only onUpdateFragmentView checks isInitialized first.
     */
    lateinit var adapter: ComponentAdapter<Conversation>

    /**
     * Starts as an empty placeholder and is replaced from the arguments in
     * onSetupConversationModel. The adapter and ChatDecoration are handed the object that is
     * current when onSetupBody runs, so assigning a new conversation later leaves them holding the
     * earlier one.
     */
    var conversation: Conversation = Conversation.empty()
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val avatarHeaderComponent = AvatarHeaderComponent(AvatarHeaderModel())
    val presenceBarComponent = AvatarBarComponent(AvatarBarModel())
    private val loadingPlaceholderComponent = PlaceholderComponent.whiteSpinnerPlaceholder()
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * conversationList and pagination are plain aliases: the first returns the recycler component
     * and the second returns the conversation object itself.
     */
    val conversationList get() = recyclerComponent
    val pagination get() = conversation
    val typingIndicatorComponent = ChatTypingComponent(ChatTypingModel())
    val composerComponent = ComposerBarComponent(ComposerBarModel())
    private var resultCallback: MNConsumer<ExternalFileInfo>? = null

    /**
     * Set in onSetupConversationModel to true when the conversation is empty or new. When true,
     * onResume skips the refresh-and-scroll branch and resyncOnReconnect does a full refresh
     * instead of a positioned reload.
     */
    var isConversationNew = true
    /**
     * Reset after every successful adapter fetch. canScrollDown and canScrollUp report true for
     * 1000 ms after it: a fetch finishing at t=5000 still counts at t=5600 (600 < 1000) but not at
     * t=6000.
     */
    var openedAtMillis = System.currentTimeMillis()

    /**
     * Default success handler for the member presence fetch in onSetupHeader. It ignores the Int
     * it receives and only clears the presence bar's busy state.
     */
    private val presenceFetchNextHandler = MNConsumer<Int> {
        presenceBarComponent.model.markIdle()
    }

    lateinit var layoutManager: LinearLayoutManager

    /**
     * Always false here; the message list scrolls inside its own recycler.
     */
    override fun canBodyScroll(): Boolean {
        return false
    }

    open fun enableNestedScrolling(): Boolean {
        return false
    }

    /**
     * Subclasses can override this to replace the presence fetch success handler. Presence fetch
     * failure is handled separately in onSetupHeader and also marks the bar idle.
     */
    open fun getMemberPresenceFetchNextOnSuccess(): MNConsumer<Int> {
        return presenceFetchNextHandler
    }

    open fun onItemChatClickHandler() {
    }

    /**
     * Called from the text binder on every populate, so each bind attaches a fresh link consumer.
     * The default only logs the URL.
     */
    open fun onSetupLinkClickHandler(): MNConsumer<String> {
        return MNConsumer<String> { url: String ->
            Timber.d("Chat link clicked $url")
        }
    }

    /**
     * Default action when the avatar header of an empty single-user conversation is tapped (see
     * updateTitle); it opens that member's profile.
     */
    open fun onHandleUserProfileClick(id: Long) {
        ProfileFragment.createForUser(id).show()
    }

    /**
     * Runs for each message event set up in onSetupConversation. It redraws the whole list and
     * refreshes the title. A new message scrolls to the end only if the user is already at the
     * bottom; otherwise the "new messages" badge appears so reading is not interrupted. Marking
     * read goes through shouldMarkMessagesRead, which by default is false while paused, so
     * messages arriving in the background stay unread. Overrides must call super because of
     * CallSuper.
     */
    @CallSuper
    open fun onMessage(messagePayload: ChatMessagePayload) {
        adapter.notifyDataSetChanged()
        updateTitle()
        if (messagePayload.isNewMessage) {
            if (recyclerComponent.isScrolledToBottom) {
                // Targets index conversation.count, which is the end of the list.
                recyclerComponent.recycler.smoothScrollToPosition(conversation.count)
            }
            else {
                setFloatingBadgeTitle(R.string.new_messages)
                setShouldShowFloatingBadge(true)
            }
        }
        if (shouldMarkMessagesRead()) {
            conversation.markRead(this)
        }
    }

    /**
     * Unlike onMessage, this always scrolls to the end, because the user's own message should be
     * visible. The composer is marked idle here, after a successful send.
     */
    @CallSuper
    open fun onMessageSent() {
        composerComponent.model.markIdle()
        adapter.notifyDataSetChanged()
        recyclerComponent.recycler.smoothScrollToPosition(conversation.count)
    }

    /**
     * Cleared before super.onPause so the conversation stops treating the screen as active as
     * early as possible.
     */
    public override fun onPause() {
        conversation.isConversationActive = false
        super.onPause()
    }

    /**
     * On each resume the read and scroll state are brought up to date, unless shouldUpdateResume
     * returns false. If the conversation was disconnected, a positioned reload runs. Otherwise a
     * pending go-to-message target is used once. Failing that, an existing conversation already at
     * the bottom is force-refreshed and kept at the bottom. Any other case only redraws.
     */
    public override fun onResume() {
        super.onResume()
        conversation.isConversationActive = true
        if (shouldUpdateResume()) {
            if (shouldMarkMessagesRead()) {
                conversation.markRead(this)
            }
            if (conversation.wasDisconnected) {
                resyncOnReconnect()
            }
            else {
                val goToMessageId = conversation.goToMessageData.messageId
                // A messageId of -1 or lower means there is no target. The target is cleared to
                // EMPTY after one use, so later resumes do not jump again. The "latest message"
                // badge is shown even when the id is not found in the loaded items.
                if (goToMessageId > -1) {
                    val goToConversation = conversation.firstOrNull {
                        it.messageData.id == conversation.goToMessageData.messageId
                    }
                    if (goToConversation != null) {
                        recyclerComponent.scrollToPosition(conversation.getItemPosition(goToConversation))
                    }
                    conversation.goToMessageData = Conversation.GoToMessageData.EMPTY
                    setFloatingBadgeTitle(R.string.latest_message)
                    setShouldShowFloatingBadge(true)
                }
                else if (!isConversationNew && recyclerComponent.isScrolledToBottom) {
                    // On success the list jumps to conversation.count without animation; on
                    // failure it only redraws the current data.
                    adapter.forceRefresh(
                        { recyclerComponent.recycler.scrollToPosition(conversation.count) },
                        { adapter.notifyDataSetChanged() }
                    )
                }
                else {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Turns a returned GIF pick into an ExternalFileInfo with MIME type "image/gif" and the GIF's
     * original URL. It passes this to resultCallback, which the attach-file and attach-GIF
     * listeners in onSetupComposerBar store just before opening their screens.
     */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        val gifData: GifData = result as GifData
        MNCallback.safeInvoke(
            resultCallback,
            ExternalFileInfo.create("image/gif", gifData.originalUrl)
        )
    }

    /**
     * This can arrive before onSetupComponents has built the adapter, hence the isInitialized
     * check.
     */
    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        if (::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Builds the adapter over the conversation, scoped to the fragment's lifecycle. Each
     * successful fetch restarts the openedAtMillis grace window used by the scroll checks and
     * redraws the list; fetch errors are only logged. Then one binder per message kind is
     * registered, each wrapped in ConversationComponentBinder with this fragment. Each binder
     * chooses its messages by messageData.type.
     */
    open fun onSetupAdapter() {
        adapter = ComponentAdapter.create(
            lifecycleScope,
            conversation,
            requireContext()
        )
        adapter.setPostFetchEventHandlers(
            {
                openedAtMillis = System.currentTimeMillis()
                adapter.notifyDataSetChanged()
            }, MNConsumer<Exception> { e: Exception? ->
                Timber.e(e)
            }
        )
        adapter.registerComponentBinder(ConversationComponentBinder(this, object : ComponentBinder<Conversation>() {
            // shouldShowElevation is read when a component is created, not when it is bound, so
            // its result should not change while the list is alive. The same applies in every
            // binder below.
            override fun createComponent(): BaseComponent<*, *> {
                val model = ChatMessageModel()
                model.hasShadow = shouldShowElevation()
                return ChatTextComponent(model)
            }

            override fun canBind(data: Conversation): Boolean {
                return data.messageData.type == "text"
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                // The cast assumes the adapter passes back a component made by this binder's
                // createComponent. markDirty after setMessage makes the recycled component redraw
                // with the new message.
                val model = (component as ChatTextComponent).model
                model!!.setMessage(data.messageData)
                model.setOnLinkClickedHandler(onSetupLinkClickHandler())
                model.markDirty()
            }

            override fun toString(): String {
                return "Chat Text Binder"
            }
        }))
        adapter.registerComponentBinder(ConversationComponentBinder(this, object : ComponentBinder<Conversation>() {
            override fun createComponent(): BaseComponent<*, *> {
                val model = ChatMessageModel()
                model.hasShadow = shouldShowElevation()
                return ChatEmojiComponent(model)
            }

            override fun canBind(data: Conversation): Boolean {
                return data.messageData.type == "emoji"
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                val model = (component as ChatEmojiComponent).model
                model!!.setMessage(data.messageData)
                model.markDirty()
            }

            override fun toString(): String {
                return "Chat Emoji Binder"
            }
        }))
        adapter.registerComponentBinder(ConversationComponentBinder(this, object : ComponentBinder<Conversation>() {
            override fun createComponent(): BaseComponent<*, *> {
                val model = ChatMessageModel()
                model.hasShadow = shouldShowElevation()
                return ChatThumbnailComponent(model)
            }

            override fun canBind(data: Conversation): Boolean {
                // A single binder handles both "image" and "video" messages as thumbnails.
                return data.messageData.type.isEqualAny("image", "video")
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                val model = (component as ChatThumbnailComponent).model
                model!!.setMessage(data.messageData)
                model.markDirty()
            }

            override fun toString(): String {
                return "Chat Thumbnail Binder"
            }
        }))
        adapter.registerComponentBinder(ConversationComponentBinder(this, object : ComponentBinder<Conversation>() {
            override fun createComponent(): BaseComponent<*, *> {
                val model = ChatMessageModel()
                model.hasShadow = shouldShowElevation()
                return ChatLinkComponent(model)
            }

            override fun canBind(data: Conversation): Boolean {
                // Only link messages without an embedded link use this binder; link messages that
                // have one are not matched here.
                return data.messageData.type == "link" && !data.messageData.hasEmbeddedLink
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                val model = (component as ChatLinkComponent).model
                model!!.setMessage(data.messageData)
                model.markDirty()
            }

            override fun toString(): String {
                return "Chat Link (Before Embedded links feature) Binder"
            }
        }))
        // Placed between the link and file binders; its matching rule lives in LegacyChatBinder.
        adapter.registerComponentBinder(ConversationComponentBinder(this, LegacyChatBinder()))
        adapter.registerComponentBinder(ConversationComponentBinder(this, object : ComponentBinder<Conversation>() {
            override fun createComponent(): BaseComponent<*, *> {
                val model = ChatMessageModel()
                model.hasShadow = shouldShowElevation()
                return ChatFileComponent(model)
            }

            override fun canBind(data: Conversation): Boolean {
                return data.messageData.type == "file"
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                val model = (component as ChatFileComponent).model
                model!!.setMessage(data.messageData)
                model.markDirty()
            }

            override fun toString(): String {
                return "Chat File Binder";
            }
        }))
    }

    /**
     * onSetupAdapter must run first, because setAdapter and ChatDecoration below both need the
     * adapter. stackFromEnd keeps short conversations anchored to the bottom, as chats expect. Any
     * scroll hides the floating badge. The empty-state container shown before the first message
     * holds a chat icon and a welcome line. It also holds a conversation starter prompt and button
     * when the CONVERSATION_STARTER flag is on for the current network and the chat is private.
     */
    open fun onSetupBody() {
        onSetupAdapter()
        layoutManager = LinearLayoutManager(context)
        layoutManager.stackFromEnd = true
        val model = recyclerComponent.model
        model.setAdapter(adapter)
        model.onStartScroll = { setShouldShowFloatingBadge(false) }
        model.setMatchParentHeight()
        recyclerComponent.withHorizontalMarginsRes(R.dimen.pixel_16dp)
        val messageContainer = ContainerComponent.createBox()
        messageContainer.withVerticalPaddingRes(R.dimen.pixel_24dp)
        messageContainer.withHorizontalPaddingRes(R.dimen.pixel_8dp)
        messageContainer.setAsFullWidth()
        val iconModel = IconGroupModel()
        iconModel.setIconGravity(Gravity.CENTER)
        iconModel.addIconResId(R.drawable.chat_fill_24)
        val iconComponent = IconGroupComponent(iconModel)
        iconComponent.setSize(32)
        iconComponent.setColor(1)
        iconComponent.withBottomMarginRes(R.dimen.pixel_16dp)
        messageContainer.addChild(iconComponent)
        // For a single-user chat the greeting uses the paired member's first name, falling back to
        // the conversation title when pairedMember is null. Other chats use the welcome template
        // with the title.
        val welcomeModel = TextModel().setText(
            if (conversation.isSingleUser()) {
                MNString.fromStringRes(
                    R.string.say_hello_template,
                    conversation.pairedMember?.firstName ?: conversation.title
                )
            }
            else {
                MNString.fromStringRes(R.string.welcome_chat_template, conversation.title)
            }
        ).setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
        val welcomeComponent = TextComponent(welcomeModel)
        welcomeComponent.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        messageContainer.addChild(welcomeComponent)
        val networkFlags = Network.current()
        if (networkFlags.isFeatureFlagEnabled(FeatureFlag.CONVERSATION_STARTER) && conversation.isPrivateChat()) {
            val helpTextModel = TextModel()
            helpTextModel.setText(R.string.conversation_starter_help)
                .setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
            val textComponent = TextComponent(helpTextModel)
            textComponent.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            textComponent.withTopMarginRes(R.dimen.pixel_24dp)
            textComponent.withBottomMarginRes(R.dimen.pixel_16dp)
            textComponent.withHorizontalMarginsRes(R.dimen.pixel_24dp)
            messageContainer.addChild(textComponent)
            val buttonModel = ButtonModel()
            buttonModel.setComponentStyle(ConversationStarterButtonStyle())
            buttonModel.setIconResId(R.drawable.ai_16)
            buttonModel.setButtonText(MNString.fromStringRes(R.string.suggest_conversation_starter))
            buttonModel.setHorizontalAnchor(HorizontalAlignment.CENTER)
            buttonModel.setWrapContentWidth()
            // The click handler goes through MNDebouncer's lockableConsumer, which wraps the
            // ShowStarterLoadingLambda built from this button model and fragment.
            buttonModel.setOnClickHandler(MNDebouncer<MNConsumer<View>>()
                .lockableConsumer(ShowStarterLoadingLambda(buttonModel, this)))
            val buttonComponent = ButtonComponent(buttonModel).withHorizontalPaddingRes(R.dimen.pixel_8dp)
            messageContainer.addChild(buttonComponent)
        }
        // The empty-state container is pinned to the top and swipe-to-refresh is off. Reloads
        // happen only through forceRefresh calls such as refresh and resyncOnReconnect.
        model.setEmptyStateComponent(messageContainer)
        model.alignEmptyStateComponentToParentTop()
        model.setSwipeToRefreshEnabled(false)
        model.setEnableNestedScrolling(enableNestedScrolling())
        model.setLayoutManager(layoutManager)
        model.setItemDecorator(ChatDecoration(adapter, conversation))
        addBodyComponent(recyclerComponent)
    }

    /**
     * The order matters. onSetupConversation loads the conversation that onSetupTitle,
     * onSetupHeader and onSetupBody all read, and onSetupBody creates the adapter used later.
     * Every scroll event runs a ChatScrollCallback for this fragment. New or live-space
     * conversations hide the list behind a spinner until tryFetchingIfNew reports back. The
     * realtime receiver is then registered only if that callback's flag is true. Existing
     * conversations register it only when they have a non-empty realtimeChannel.
     */
    public override fun onSetupComponents() {
        setBackgroundColor(backgroundColor)
        onSetupConversation()
        onSetupTitle()
        onSetupHeader()
        onSetupBody()
        onSetupFooter()
        recyclerComponent.model.setOnScrollListener { ChatScrollCallback(this, 0).accept(null, null, null) }
        setFloatingBadgeStyle(
            ifDarkLight(StickyToastView.Style.LIGHT, StickyToastView.Style.DEFAULT_INVERTED)
        )
        setFloatingBadgeTitle(R.string.new_messages)
        // Tapping the badge calls the same hook used for group header clicks; the default does
        // nothing.
        setFloatingBadgeClickListener { v: View? -> this.onItemChatClickHandler() }
        if (conversation.isNew() || conversation.isLiveSpaceChat()) {
            recyclerComponent.model.gone()
            addBodyComponent(loadingPlaceholderComponent)
            conversation.tryFetchingIfNew(this) {
                loadingPlaceholderComponent.model.gone()
                recyclerComponent.model.toggleGone(false)
                updateTitle()
                if (it) conversation.registerReceiver()
            }
        }
        else {
            updateTitle()
            if (conversation.realtimeChannel.isNotEmpty()) conversation.registerReceiver()
        }
    }

    /**
     * Unregistered before super.onDestroyView so no message events reach components that are being
     * torn down. The listeners themselves stay set on the conversation object.
     */
    override fun onDestroyView() {
        conversation.unregisterReceiver()
        super.onDestroyView()
    }

    /**
     * Configures the composer for this conversation. The hint names the recipient: the paired
     * member's first name for single-user chats (an empty string if there is none), otherwise the
     * conversation title. For a partial conversation with no stored draft, an empty DraftChat is
     * seeded under draftRepositoryKey so the composer has a draft to bind before any text is
     * typed.
     */
    open fun onSetupComposerBar() {
        val model = composerComponent.model
        model.setSpaceId(conversation.id)
        model.analyticsContext.setScreenName("chat")
        model.setHashtagEntityType(HashtagEntityType.CHAT)
        model.setHashtagField(HashtagField.TEXT)
        model.setSupportFileAttachments(false)
        model.setSupportVideoAttachments(false)
        var recipientName = ""
        recipientName = if (conversation.isSingleUser()) {
            conversation.pairedMember?.firstName ?: ""
        }
        else {
            conversation.title
        }
        val draftRepository = DraftRepository
        val draft = draftRepository.get(conversation.draftRepositoryKey)
        if (draft.isNull() && conversation.isPartialConversation()) {
            draftRepository.set(conversation.draftRepositoryKey, DraftChat())
        }
        model.setDraftRepositoryKey(conversation.draftRepositoryKey)
        model.setContrastStyle(ContrastStyle.DARK)
        model.commitButtonTextRes = R.string.send
        model.setHintText(MNString.fromStringRes(R.string.message_hint_recipient_template, recipientName))
        model.setOnAttachImageClickListener { v: View? -> model.captureUnspecifiedImage() }
        // resultCallback is captured before the file or GIF screen opens, so onFragmentResult has
        // a receiver when the screen returns. Whichever attach button was tapped last wins.
        model.setOnAttachFileClickListener { v: View? ->
            resultCallback = composerComponent.model.getFileResultCallback()
            composerComponent.model.showFileScreen(this@LegacyBaseConversationDetailFragment)
        }
        model.setOnAttachGifClickListener { v: View? ->
            resultCallback = model.getFileResultCallback()
            model.showGifScreen(this@LegacyBaseConversationDetailFragment)
        }
        // Commit hands the composer model to a FragmentEventHandler for this fragment; sending
        // itself is done by sendDraftMessage.
        model.setOnCommitClickListener {
            FragmentEventHandler(this, 6).accept(model)
        }
        // With the typing indicator on, every text change calls signalTyping(true); nothing here
        // ever signals false.
        if (shouldShowTypingIndicator()) {
            model.setOnTypingListener { text: String? -> conversation.signalTyping(true) }
        }
    }

    /**
     * onSetupConversationModel has to run first, because the listeners are attached to whichever
     * conversation object is current. Replacing the conversation afterward would leave them on the
     * old one. Typing events are wired only when the indicator is enabled, matching onSetupFooter.
     */
    open fun onSetupConversation() {
        onSetupConversationModel()
        conversation.setMessageEventListener { onMessage(it) }
        conversation.setOnReconnectedListener { resyncOnReconnect() }
        conversation.setRemovedMessageEventListener { adapter.notifyDataSetChanged() }
        if (shouldShowTypingIndicator()) {
            conversation.setTypingEventListener(FragmentEventHandler(this, 9)::accept)
        }
    }

    open fun onSetupConversationModel() {
        // Falls back to an empty conversation when the argument is missing. isConversationNew is
        // then true, because isEmpty is checked.
        conversation = getArgumentSafe("conversation", Conversation.empty())
        isConversationNew = conversation.isEmpty() || conversation.isNew()
    }

    /**
     * The typing indicator starts hidden and sits in the informer area above the footer. The
     * composer is configured before it is added as the footer.
     */
    open fun onSetupFooter() {
        if (shouldShowTypingIndicator()) {
            val model = typingIndicatorComponent.model
            model.gone()
            addInformerComponent(typingIndicatorComponent)
        }
        onSetupComposerBar()
        addFooterComponent(composerComponent)
    }

    /**
     * The avatar header is filled here but kept hidden. updateTitle decides whether to show it,
     * which only happens for empty conversations. Multi-user chats also get a presence bar that
     * starts busy. A partial conversation builds its avatars locally from pairedMembers and goes
     * idle at once. A full one pages members through MemberPresence.fetchNext, where both success
     * and failure end the busy state. In both cases data changes mark the bar dirty so it redraws.
     */
    open fun onSetupHeader() {
        val model = avatarHeaderComponent.model
        model.setTitle(conversation.title)
        if (conversation.isSingleUser()) {
            model.setPerson(conversation.pairedMember)
            model.setUpdateTrackingMode(Avatar.UpdateTrackingMode.ALL_STATUS)
        }
        else {
            model.setAvatarUrl(conversation.firstAvatarUrl)
        }
        model.setIconImage(
            if (conversation.isMuted()) R.drawable.bell_muted_fill_16 else null
        )
        model.gone()
        addHeaderComponent(avatarHeaderComponent)
        if (conversation.isMultiUser()) {
            val model1 = presenceBarComponent.model
            model1.markBusy()
            model1.setShowFullName(false)
            model1.setShowSeeMore(true)
            // Private chats track all statuses; other multi-user chats track presence only.
            model1.setAvatarIndicatorMode(
                if (conversation.isPrivateChat()) Avatar.UpdateTrackingMode.ALL_STATUS
                else Avatar.UpdateTrackingMode.PRESENCE_ONLY
            )
            model1.setBackgroundColorRes(ifDarkLight(R.color.grey_2, R.color.semantic_placeholder))
            val ids: LegacyIndexablePageableModel = if (conversation.isPartialConversation()) {
                model1.markIdle()
                ChatSelectedMemberPresence(
                    conversation.pairedMembers.map { memberData ->
                        Avatar.createForPerson(memberData)
                    }
                ).also {
                    it.setDataChangedHandler { model1.markDirty() }
                    it.registerPresenceMonitoring()
                }
            }
            else {
                MemberPresence.createForConversation(conversation).also { presence ->
                    presence.setDataChangedHandler { model1.markDirty() }
                    presence.registerPresenceMonitoring()
                    presence.fetchNext(
                        this, getMemberPresenceFetchNextOnSuccess(),
                        { model1.markIdle() }
                    )
                }
            }
            model1.setDataSource(ids)
            model1.setOnAvatarClickListener { participant: Avatar -> participant.launchRelevantScreen(null) }
            model1.setOnSeeMoreClickListener { participant: View ->
                MemberListFilterDialogFragment.launchForConversation(
                    conversation
                )
            }
            addHeaderComponent(presenceBarComponent)
        }
        // The divider is added in every case, below the header and the optional presence bar.
        addHeaderComponent(
            DividerComponent.separator(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder), true)
        )
    }

    /**
     * Returns early when shouldHaveTitleComponent is false, as updateTitle does. The branches are
     * checked in order, so a new conversation gets a cleared title even if it is multi-user. For
     * single-user chats the title is set only when a paired member exists, but the bottom divider
     * is shown either way. The more-options menu receives optionsAction, so a change made there
     * refreshes the title.
     */
    open fun onSetupTitle() {
        if (!shouldHaveTitleComponent()) return
        val model = titleComponent.model
        val mutedIcon = if (conversation.isMuted()) R.drawable.bell_muted_fill_16 else null
        if (conversation.isNew()) {
            model.clearTitle()
            model.toggleBottomDivider(false)
        }
        else if (conversation.isMultiUser()) {
            model.setAvatarTitle(conversation.firstAvatarUrl, conversation.title, mutedIcon)
            model.toggleBottomDivider(false)
        }
        else if (conversation.isSingleUser()) {
            if (conversation.pairedMember != null) {
                model.setPersonTitle(conversation.pairedMember!!, Avatar.UpdateTrackingMode.ALL_STATUS)
            }
            model.toggleBottomDivider(true)
        }
        else {
            model.setAvatarTitle(conversation.firstAvatarUrl, conversation.title, mutedIcon)
            model.toggleBottomDivider(true)
        }
        model.setColorStyle(TitleColorStyle.DEFAULT_DARK)
        model.setCornerStyle(0)
        val optionsAction = MNConsumer<Conversation> { updateTitle() }
        // Group chats then also get the plain title text set, after the branch above has run.
        if (conversation.isGroupChat()) {
            model.setTitle(conversation.title)
        }
        model.setPrimaryRightIcon(R.drawable.more_24) { v: View? ->
            MoreOptionsService.doShowForConversation(optionsAction, conversation)
        }
        titleComponent.attachToFragment(this)
    }

    /**
     * Resolved on every access, so it follows the current dark or light theme; it is applied once
     * in onSetupComponents.
     */
    @get:ColorInt
    open val backgroundColor: Int
        get() = resolveColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))

    /**
     * Restores the list after a dropped connection and stays near what the user was reading. It
     * does nothing while a force refresh is already running. The first visible position becomes
     * null for NO_POSITION. If that row is not a data item, the next row is tried instead, for
     * example position 0 failing and position 1 succeeding. Otherwise the result is null.
     * latestMessageId receives the id of that topmost visible message, not the newest one.
     */
    private fun resyncOnReconnect() {
        if (adapter.isForceRefreshing) {
            Timber.d("Ignoring reconnection event because we're already refreshing.")
            return
        }
        val topPosition: Int? = layoutManager.findFirstVisibleItemPosition().let { it: Int? ->
            if (it == RecyclerView.NO_POSITION) {
                return@let null
            }
            return@let it
        }.let { it: Int? ->
            if (it == null) {
                return@let null
            }
            if (adapter.isDataItem(it)) {
                return@let it
            }
            val nextPosition = it + 1
            if (adapter.isDataItem(nextPosition)) {
                return@let nextPosition
            }
            null
        }
        var latestMessageId: Long? = null
        val latestMessageBoundTop = topPosition.let { it: Int? ->
            if (it == null) {
                return@let 0
            }
            latestMessageId = conversation.getItem(
                adapter.getDataIndex(it)
            )!!.messageData!!.id
            val item = layoutManager.getChildAt(it)
                ?: return@let 0
            val boundsRect = Rect()
            item.getLocalVisibleRect(boundsRect)
            return@let boundsRect.top
        }
        // Without a known visible message, or for a new conversation, the whole list is refreshed.
        // Otherwise the reload begins one id earlier: a top visible message with id 500 gives
        // handleReconnection the value 499. On success the "new messages" badge is shown, and
        // errors are only logged.
        if (isConversationNew || latestMessageId == null) {
            adapter.forceRefresh(
                MNAction { },
                MNConsumer<CommandError> { error: CommandError? ->
                    Timber.w(error!!.message)
                    Timber.w("Pagination failure. Likely the user left the group or closed it.")
                }
            )
        }
        else {
            // Reload the conversation starting just before the first visible message.
            conversation.handleReconnection(
                this,
                (latestMessageId!! - 1L),
                MNAction {
                    setFloatingBadgeTitle(R.string.new_messages)
                    setShouldShowFloatingBadge(true)
                },
                MNConsumer<CommandError> { onError: CommandError? ->
                    Timber.d(onError!!.message)
                    Timber.d("We were disconnected, but the user left the group or closed it.")
                }
            )
        }
    }

    /**
     * When false, onResume keeps only the active flag and skips marking read, resync and
     * scrolling.
     */
    open fun shouldUpdateResume(): Boolean {
        return true
    }

    /**
     * Read by every binder's createComponent to set the message shadow.
     */
    open fun shouldShowElevation(): Boolean {
        return false
    }

    open fun shouldShowTimestamps(): Boolean {
        return true
    }

    open fun shouldShowTypingIndicator(): Boolean {
        return true
    }

    /**
     * isResumed makes event-driven marking in onMessage a no-op while the fragment is not resumed.
     */
    open fun shouldMarkMessagesRead(): Boolean {
        return isResumed
    }

    /**
     * Whether the standard title component is set up and updated for this conversation.
     *
     * @return True if standard title should be included, false otherwise.
     */
    open fun shouldHaveTitleComponent(): Boolean {
        return true
    }

    /**
     * An empty conversation has no populated title data, so the hidden avatar header is filled and
     * shown instead. Its tap action depends on the chat type: a profile for single-user chats,
     * onItemChatClickHandler for group and isSolmeBexAllMemberChat chats. A populated conversation
     * fills the title component by type and keeps the avatar header hidden. An unknown type only
     * logs an error.
     */
    open fun updateTitle() {
        if (!shouldHaveTitleComponent()) return
        if (conversation.isEmpty()) {
            val model = avatarHeaderComponent.model
            model.setTitle(conversation.title)
            model.setAvatarUrl(conversation.firstAvatarUrl)
            model.setIconImage(
                if (conversation.isMuted()) R.drawable.bell_muted_fill_16 else null
            )
            model.setUpdateTrackingMode(
                if (conversation.isSingleUser()) Avatar.UpdateTrackingMode.ALL_STATUS
                else Avatar.UpdateTrackingMode.NONE
            )
            if (conversation.isSingleUser()) {
                model.setOnClickHandler {
                    conversation.pairedMember?.let { onHandleUserProfileClick(it.id) }
                }
            }
            else if (conversation.isGroupChat()) {
                model.setOnClickHandler { onItemChatClickHandler() }
            }
            else if (conversation.isSolmeBexAllMemberChat()) {
                model.setOnClickHandler { onItemChatClickHandler() }
            }
            else {
                Timber.e(
                    "Cannot set avatar header state: unknown empty conversation type."
                )
            }
            model.toggleGone(false)
            model.markDirty()
            // This overrides the line above for group chats. An empty group chat is first shown,
            // then hidden again, so its avatar header stays gone.
            avatarHeaderComponent.model.toggleGone(conversation.isGroupChat())
        }
        else {
            val mutedIcon = if (conversation.isMuted()) R.drawable.bell_muted_fill_16 else null
            if (conversation.isSingleUser()) {
                val model = titleComponent.model
                if (conversation.pairedMember != null) {
                    model.setPersonTitle(
                        conversation.pairedMember!!,
                        Avatar.UpdateTrackingMode.ALL_STATUS,
                        { }
                    )
                }
                model.toggleBottomDivider(true)
                model.markDirty()
                avatarHeaderComponent.model.toggleGone(true)
            }
            else if (conversation.isGroupChat()) {
                val model = titleComponent.model
                model.setTitleIcon(
                    conversation.title, mutedIcon, { onItemChatClickHandler() }
                )
                model.toggleBottomDivider(false)
                model.markDirty()
                avatarHeaderComponent.model.toggleGone(true)
            }
            else if (conversation.isSolmeBexAllMemberChat()) {
                val model = titleComponent.model
                model.setAvatarTitle(
                    conversation.firstAvatarUrl,
                    conversation.title,
                    mutedIcon,
                    { onItemChatClickHandler() }
                )
                model.toggleBottomDivider(false)
                model.markDirty()
                avatarHeaderComponent.model.toggleGone(true)
            }
            else {
                Timber.e(
                    "Cannot set avatar header state: unknown populated conversation type."
                )
            }
            // Repeats the hide for all populated types, including the unknown-type branch that
            // sets nothing else.
            avatarHeaderComponent.model.toggleGone(true)
        }
    }

    /**
     * Read-only getters over the private and public component fields.
     */
    val avatarHeader: AvatarHeaderComponent
        get() = avatarHeaderComponent
    /* Getters */
    val presenceBar: AvatarBarComponent
        get() = presenceBarComponent
    val composer: ComposerBarComponent
        get() = composerComponent
    val indicator: ChatTypingComponent
        get() = typingIndicatorComponent
    val loadingPlaceholder: PlaceholderComponent
        get() = loadingPlaceholderComponent
    val recycler: RecyclerComponent
        get() = recyclerComponent
    val titleHeader: TitleComponent
        get() = titleComponent

    /**
     * Always true for this screen.
     */
    override fun isPopupNavigation(): Boolean {
        return true
    }

    /**
     * Reports that the list can still move down if the recycler can scroll further, the next page
     * is loading, or less than 1000 ms have passed since the screen was opened or last fetched.
     * The last case covers a list that is still settling. canScrollUp applies the same rules
     * upward.
     */
    override fun canScrollDown() = recyclerComponent.recycler.canScrollVertically(1) ||
        adapter.isFetchingNext ||
        System.currentTimeMillis() - openedAtMillis < 1000L ||
        super.canScrollDown()

    override fun canScrollUp() = recyclerComponent.recycler.canScrollVertically(-1) ||
        adapter.isFetchingPrevious ||
        System.currentTimeMillis() - openedAtMillis < 1000L ||
        super.canScrollUp()

    /**
     * Goes through refresh with its default callbacks, which do nothing.
     */
    override fun externalRefresh() {
        refresh()
    }

    /**
     * Force-refreshes the whole list. On success the title is updated before the caller's
     * onSuccess, so the caller sees the refreshed title; errors go straight to onError.
     */
    fun refresh(
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer<CommandError> { }
    ) {
        adapter.forceRefresh(
            {
                updateTitle()
                onSuccess.run()
            },
            onError
        )
    }

    /**
     * Lets other code identify the open chat by id without reaching into the conversation.
     */
    override val conversationId get() = conversation.id

    /**
     * A dirty draft triggers a confirmation dialog. Discarding stores an empty DraftChat under the
     * same key, so the text is not restored later, and then back navigation continues. Cancelling
     * leaves the user on the screen. A clean draft continues at once. Both paths tolerate a null
     * onContinueBack.
     */
    override fun onBack(onContinueBack: MNAction?) {
        if (conversation.draft.isDirty) {
            DialogUtil.showDraftDirtyDiscardDialog(
                {
                    DraftRepository.set(conversation.draftRepositoryKey, DraftChat())
                    onContinueBack?.run()
                },
                { }
            )
        }
        else {
            onContinueBack?.run()
        }
    }

    /**
     * Sends the current draft. onComplete runs in both outcomes, but onMessageSent runs only on
     * success, so the list refresh, scroll and composer idle state happen only then.
     */
    fun sendDraftMessage(onComplete: MNAction) {
        conversation.sendMessage(
            this,
            conversation.draft,
            {
                onMessageSent()
                onComplete.run()
            },
            { onComplete.run() }
        )
    }

    companion object {
        const val EMPTY_STATE_ITEM_OFFSET: Int = 1

        @JvmStatic
        fun launchForMember(member: PersonThinData) {
            launchForMember(Person.create(member))
        }

        @JvmStatic
        fun launchForMember(member: Person) {
            launchForMembers(arrayListOf(member))
        }

        @JvmStatic
        fun launchForMembers(members: List<Person>) {
            beginCreate(
                Conversation.beginWithMembers(
                    members,
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
                )
            ).show()
        }

        @JvmStatic
        fun beginCreate(conversation: Conversation): LegacyBaseConversationDetailFragment {
            val fragment = LegacyBaseConversationDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("conversation", conversation)
            fragment.arguments = arguments
            return fragment
        }
    }
}
