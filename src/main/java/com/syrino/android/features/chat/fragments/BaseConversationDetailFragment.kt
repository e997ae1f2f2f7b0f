package com.syrino.android.features.chat.fragments

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.ChatConversationComponent
import com.syrino.android.features.chat.compose.models.ChatConversationModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The Compose chat screen: a title bar over the messages of the "conversation" argument, drawn by
 * [ChatConversationComponent] (newest at the bottom unless [isReversed] is false). On open it
 * loads the latest page, follows the conversation's realtime channel while the view lives, and
 * opens tapped links in the browser.
 */
abstract class BaseConversationDetailFragment : FullComponentFragment() {

    /** Whether messages show their replies bar and open threads. */
    open val areThreadsEnabled: Boolean = false

    /** Whether the list is drawn bottom-up, newest message last. */
    open val isReversed: Boolean get() = true

    lateinit var conversation: Conversation

    val titleHeader = TitleComponent(TitleModel.createFor(this))

    private val bodyComponent = ConversationBodyComponent()

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        conversation = requireArguments().getSerializable("conversation") as Conversation
        conversation.areThreadsEnabled = areThreadsEnabled
        onSetupTitle()
        onSetupConversation()
        addBodyComponent(bodyComponent)
        viewLifecycleOwner.lifecycleScope.launch {
            conversation.refresh({ updateTitle() }, { Timber.e("Could not load the conversation: ${it.message}") })
        }
    }

    /** Shows the conversation's title in the title bar. */
    open fun onSetupTitle() {
        (titleHeader.model as TitleModel).setTitle(conversation.title)
        titleHeader.attachToFragment(this)
    }

    /** Redraws the title after the conversation changed. */
    open fun updateTitle() {
        (titleHeader.model as TitleModel).setTitle(conversation.title)
        titleHeader.renderAndPopulate()
    }

    /** Follows the conversation's own realtime channel (a thread has none; its screen gives one). */
    open fun onSetupConversation() {
        conversation.isConversationActive = true
        if (conversation.realtimeChannel.isNotEmpty()) conversation.registerReceiver()
    }

    override fun onDestroyView() {
        conversation.isConversationActive = false
        conversation.unregisterReceiver()
        super.onDestroyView()
    }

    /** The body: the Compose message list filling the screen. */
    private inner class ConversationBodyComponent :
        BaseComponent<ConversationBodyComponent, BaseComponentModel>(BaseComponentModel()) {
        override fun getLayoutResource() = 0

        override fun onCreateView(parent: ViewGroup): View = ComposeView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setContent {
                MNTheme {
                    ChatConversationComponent(
                        ChatConversationModel(conversation),
                        onLinkClicked = { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) },
                        onIdClick = null,
                        onMessageLongClick = null,
                        isReversed = isReversed,
                    )
                }
            }
        }

        override fun onInitializeLayout(view: View) = Unit

        override fun onPopulateView() = Unit

        override fun onRenderLayout() = Unit
    }
}
