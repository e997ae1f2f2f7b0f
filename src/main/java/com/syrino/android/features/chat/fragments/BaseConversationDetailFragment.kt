package com.syrino.android.features.chat.fragments

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.data.models.people.MemberPresence
import app.dispatch3.SwitchedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.ChatConversationComponent
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.model.BaseConversationDetailModel
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The Compose chat screen: a title bar over the messages of the "conversation" argument, drawn by
 * [ChatConversationComponent] (newest at the bottom unless [isReversed] is false). On open it
 * loads the latest page, follows the conversation's realtime channel while the view lives, opens
 * tapped links and shows the profile of a tapped sender.
 */
abstract class BaseConversationDetailFragment : FullComponentFragment() {

    /** Whether messages show their replies bar and open threads. */
    open val areThreadsEnabled: Boolean = false

    /** Whether the list is drawn bottom-up, newest message last. */
    open val isReversed: Boolean get() = true

    lateinit var conversation: Conversation

    /** Keeps the "conversation" argument's conversation (and its messages) across view re-creation. */
    private val model: BaseConversationDetailModel by viewModels(factoryProducer = ConversationModelFactoryLambda(this))

    val titleHeader = TitleComponent(TitleModel.createFor(this))

    /** The spinner over a new conversation while the server looks for it ([ConversationDetailCallback] 3 takes it out). */
    val bodyComponent = PlaceholderComponent.whiteSpinnerPlaceholder()

    /** The arguments the screen was opened with, as the screens' callbacks read them. */
    class ConversationArguments(val conversationId: Long)

    val args: ConversationArguments get() = ConversationArguments(conversation.id)

    fun getConversationArguments(): ConversationArguments = args

    /** The scroll state of the message list (item 0 is the newest message when reversed). */
    var listState = LazyListState()

    /** The scope of the message list's composition, to scroll it; null until it is drawn. */
    var coroutineScope: CoroutineScope? = null

    /** The text of the floating badge over the list, which scrolls to the latest message. */
    var floatingBadgeTitle by mutableIntStateOf(R.string.latest_message)

    /** Whether the floating badge shows. */
    var shouldShowFloatingBadge by mutableStateOf(false)

    /** The composer under the messages; its model is a [ComposerBarModel], busy while sending. */
    val composer: BaseComponent<*, *> = ChatComposerComponent()

    val composerComponent: BaseComponent<*, *> get() = composer

    /** The "Someone is typing…" line over the composer, gone while nobody types. */
    val typingComponent = ChatTypingComponent(ChatTypingModel())

    /**
     * Over a conversation with no messages yet: who it is with. A tap opens the paired member's profile
     * ([ConversationDetailCallback] 5), a group's members (6) or refreshes a space chat (7).
     */
    val avatarHeader = AvatarHeaderComponent(AvatarHeaderModel())

    /** The members' presence, redrawn as its pages load; this screen does not draw it. */
    val avatarBar = AvatarBarComponent(AvatarBarModel())

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        conversation = model.conversation
        conversation.areThreadsEnabled = areThreadsEnabled
        onSetupTitle()
        (avatarHeader.model as AvatarHeaderModel).also { header ->
            val kind = if (conversation.isSingleUser()) 5 else if (conversation.isGroupChat()) 6 else 7
            header.setTitle(conversation.title)
            header.setAvatarUrl(conversation.firstAvatarUrl)
            header.setOnClickHandler { ConversationDetailCallback(this, kind).accept(header) }
            header.gone()
        }
        addHeaderComponent(avatarHeader)
        onSetupConversation()
        // A new list for each view of the screen: a Compose view kept from the view left (e.g. for a thread) stays blank.
        addBodyComponent(ConversationBodyComponent())
        onSetupFooter()
        if (conversation.isNew()) {
            addBodyComponent(bodyComponent)
            return lookUpConversation()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            refreshConversationCoroutine(this@BaseConversationDetailFragment, ConversationDetailAction(this@BaseConversationDetailFragment, 1),
                MNConsumer { Timber.e("Could not load the conversation: ${it.message}") })
        }
    }

    /**
     * A new conversation (chosen members) is looked up by its members; once found it follows the
     * conversation's channel and its members' presence, and is loaded (ConversationDetailCallback 3).
     */
    private fun lookUpConversation() = conversation.tryFetchingIfNew(this, MNConsumer {
        if (it) { conversation.registerReceiver(); followPresence() }
        ConversationDetailCallback(this, 3).accept(it)
    })

    /** The index of the list item at the bottom edge of the list. */
    fun bottomFirstVisibleItemIndex(): Int =
        if (isReversed) listState.firstVisibleItemIndex else listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0

    /** The index of the latest message's item: the first when reversed, else the last. */
    fun lastItemIndex(): Int = if (isReversed) 0 else conversation.messagesLastIndex

    /** Whether the floating badge over the list is in use. */
    fun isFloatingBadgeEnabled(): Boolean = shouldShowFloatingBadge

    /**
     * After the realtime connection came back: reloads the messages from the oldest one in view on
     * (message rows are keyed "{conversation}_{message id}").
     */
    fun handleReconnection() {
        val firstVisible = listState.layoutInfo.visibleItemsInfo
            .mapNotNull { (it.key as? String)?.substringAfterLast('_')?.toLongOrNull() }.minOrNull()
        conversation.handleReconnection(this, firstVisible, ConversationDetailAction(this, 0),
            MNConsumer { Timber.e("Could not resync the conversation: ${it.message}") })
    }

    /** Shows the conversation's title in the title bar. */
    open fun onSetupTitle() {
        (titleHeader.model as TitleModel).setTitle(conversation.title)
        // The "more" icon opens the chat's options menu; the choice is applied by ConversationDetailCallback 2.
        (titleHeader.model as TitleModel).setPrimaryRightIcon(R.drawable.more_24) {
            SwitchedConsumer(28, this, ConversationDetailCallback(this, 2)).accept((titleHeader.model as TitleModel).primaryRight)
        }
        titleHeader.attachToFragment(this)
    }

    /** Redraws the title after the conversation changed. */
    open fun updateTitle() {
        (titleHeader.model as TitleModel).setTitle(conversation.title)
        titleHeader.renderAndPopulate()
        avatarHeader.model.toggleGone(!conversation.isEmpty())
        avatarHeader.renderAndPopulate()
    }

    /** Follows the conversation's own realtime channel (a thread has none; its screen gives one). */
    open fun onSetupConversation() {
        conversation.isConversationActive = true
        conversation.setOnReconnectedListener(MNAction { ConversationDetailLambda(this, 1)() })
        conversation.setMessageEventListener(ConversationDetailCallback(this, 10)::accept)
        conversation.setTypingEventListener(ConversationDetailCallback(this, 11)::accept)
        if (conversation.realtimeChannel.isNotEmpty()) conversation.registerReceiver()
        if (!conversation.isNew()) followPresence()
    }

    /** Who of the members is online: each loaded page reaches getMemberPresenceFetchNextOnSuccess. */
    private fun followPresence() = MemberPresence.createForConversation(conversation).also { avatarBar.model.markBusy(); (avatarBar.model as AvatarBarModel).setDataSource(it) }
        .fetchNext(this, getMemberPresenceFetchNextOnSuccess(), MNConsumer { avatarBar.model.markIdle() })

    /** Reloads the conversation's latest messages; [onSuccess] or [onError] follows. */
    fun refresh(onSuccess: MNAction, onError: MNConsumer<Any?>) {
        viewLifecycleOwner.lifecycleScope.launch { conversation.refresh(onSuccess, MNConsumer { onError.accept(it) }) }
    }

    /**
     * A message arrived live (the list follows the conversation's state): the title is redrawn,
     * and a new message is scrolled to when the list is at its end, else the badge offers it.
     */
    fun onMessage(payload: ChatMessagePayload) {
        updateTitle()
        if (!payload.isNewMessage) return
        if (bottomFirstVisibleItemIndex() == lastItemIndex()) scrollListToEnd(true)
        else {
            floatingBadgeTitle = R.string.new_messages
            shouldShowFloatingBadge = true
        }
    }

    /**
     * Called when a page of the members' presence has loaded, with the offset of the next page: the
     * avatar bar is redrawn and idle ([ConversationDetailCallback] 4); subclasses add what they re-sync.
     */
    open fun getMemberPresenceFetchNextOnSuccess(): MNConsumer<Int> = MNConsumer { ConversationDetailCallback(this, 4).accept(it) }

    /** Prepares the composer before it is added to the footer. */
    open fun onSetupComposerBar() {
        composer.model.markIdle()
    }

    /** Fills the footer: the composer. */
    open fun onSetupFooter() {
        typingComponent.model.gone()
        addInformerComponent(typingComponent)
        onSetupComposerBar()
        addFooterComponent(composer)
    }

    /** Coming back to the screen (not its first showing) reloads the conversation ([ConversationRefreshLambda]). */
    override fun onResume() {
        super.onResume()
        if (wasPaused) viewLifecycleOwner.lifecycleScope.launch { ConversationRefreshLambda(this@BaseConversationDetailFragment)() }
    }

    private var wasPaused = false

    override fun onPause() {
        wasPaused = true
        super.onPause()
    }

    override fun onDestroyView() {
        conversation.isConversationActive = false
        conversation.unregisterReceiver()
        super.onDestroyView()
    }

    /**
     * After a message was sent: the composer is emptied and usable again, and the conversation
     * reloaded and scrolled to its end to show it; a new one (its first message made it on the
     * server) is looked up again to take on its id.
     */
    fun onMessageSent() {
        composer.model.markIdle()
        (composer as ChatComposerComponent).clear()
        if (conversation.isNew()) return lookUpConversation()
        viewLifecycleOwner.lifecycleScope.launch {
            conversation.refresh(ConversationDetailAction(this@BaseConversationDetailFragment, 0),
                MNConsumer { Timber.e("Could not reload the conversation: ${it.message}") })
        }
    }

    /** Brings the list to the latest message, animated when [animate]. */
    fun scrollListToEnd(animate: Boolean) {
        val index = if (isReversed) 0 else conversation.messagesLastIndex.coerceAtLeast(0)
        coroutineScope?.launch { scrollToPositionCoroutine(this@BaseConversationDetailFragment, index, animate) }
    }

    /**
     * Sends the composer's text as a message of the conversation (the composer stays busy meanwhile);
     * once it is sent [action] runs. Blank text or a failure sets the composer idle again.
     */
    fun whenReady(action: MNAction) {
        val text = (composer as ChatComposerComponent).text
        if (text.isBlank()) return composer.model.markIdle()
        conversation.sendMessage(this, DraftChat(text), action, MNConsumer {
            composer.model.markIdle()
            Timber.e("Could not send the message: ${it.message}")
        })
    }

    /** A text field and a Send button, off while the model is busy. */
    private inner class ChatComposerComponent :
        BaseComponent<ChatComposerComponent, ComposerBarModel>(ComposerBarModel()) {
        private lateinit var input: EditText
        private lateinit var send: Button

        override fun getLayoutResource() = 0

        override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            input = EditText(context).apply { setHint(R.string.chat_composer_hint) }
            send = Button(context).apply { setText(R.string.send_message_button) }
            addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
        }

        override fun onInitializeLayout(view: View) {
            send.setOnClickListener { ConversationDetailCallback(this@BaseConversationDetailFragment, 1).accept(model) }
        }

        override fun onPopulateView() {
            send.isEnabled = !model.isBusy
        }

        fun clear() = input.text.clear()

        val text: String get() = input.text.toString()

        override fun onRenderLayout() = Unit
    }

    /** The body: the Compose message list filling the screen. */
    internal inner class ConversationBodyComponent :
        BaseComponent<ConversationBodyComponent, BaseComponentModel>(BaseComponentModel()) {
        override fun getLayoutResource() = 0

        override fun onCreateView(parent: ViewGroup): View = ComposeView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setContent {
                MNTheme { ConversationBodyContent2(this@BaseConversationDetailFragment) }
            }
        }

        override fun onInitializeLayout(view: View) = Unit

        override fun onPopulateView() = Unit

        override fun onRenderLayout() = Unit
    }
}
