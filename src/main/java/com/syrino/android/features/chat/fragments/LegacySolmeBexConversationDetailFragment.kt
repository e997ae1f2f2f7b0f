package com.syrino.android.features.chat.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.chat.data.Conversation
import kotlinx.coroutines.launch

/**
 * The legacy (View-based) chat screen of a space's all-member chat. While started it follows
 * the space, network and member chat switches on the app bus: the composer is shown only while
 * all three allow chatting. It tells the bus when it comes into view and when it leaves it.
 */
class LegacySolmeBexConversationDetailFragment : LegacyBaseConversationDetailFragment() {
    private var isNodeChatEnabled = true
    private var isNetworkChatEnabled = true
    private var isIndividualChatEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { LifecycleCollectorLambda(this@LegacySolmeBexConversationDetailFragment)() }
    }

    override fun onStop() {
        SolmeBexConversationAction(this, 1).run()
        super.onStop()
    }

    fun updateNodeChatEnabledState(enabled: Boolean) {
        isNodeChatEnabled = enabled
        applyChatEnabledState()
    }

    fun updateNetworkChatEnabledState(enabled: Boolean) {
        isNetworkChatEnabled = enabled
        applyChatEnabledState()
    }

    fun updateIndividualChatControl(enabled: Boolean) {
        isIndividualChatEnabled = enabled
        applyChatEnabledState()
    }

    /** Once sent: the draft is cleared and the composer redrawn ([FragmentCallbackBinding]). */
    override fun onMessageSent() {
        super.onMessageSent()
        FragmentCallbackBinding(this, null, 2).run()
    }

    /** Takes the composer away: nobody may write here now. */
    fun onInputDisabled() = composer.model.toggleGone(true)

    private fun applyChatEnabledState() {
        if (isNodeChatEnabled && isNetworkChatEnabled && isIndividualChatEnabled) {
            composer.model.toggleGone(false)
            SolmeBexConversationAction(this, 0).run()
        } else {
            SolmeBexConversationAction(this, 2).run()
        }
    }

    companion object {
        /** The screen for the space chat [conversation]. */
        @JvmStatic
        fun create(conversation: Conversation) = LegacySolmeBexConversationDetailFragment().apply {
            arguments = Bundle().apply { putSerializable("conversation", conversation) }
        }
    }
}
