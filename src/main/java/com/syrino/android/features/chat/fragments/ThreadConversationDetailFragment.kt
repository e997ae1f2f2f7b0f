/*
 * Detail screen for a thread's replies that lists items in normal order, keeps a fixed replies
 * title, and registers a receiver on the realtime channel named in its arguments. show stores the
 * conversation and the channel name as arguments before showing the fragment.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.headers.TitleModel

class ThreadConversationDetailFragment : BaseConversationDetailFragment() {

    override val areThreadsEnabled: Boolean = true
    override val isReversed: Boolean
        get() = false

    /**
     * Lazy, so the arguments are read only when first needed; a missing channel becomes an empty
     * string.
     */
    private val realtimeChannelSupplier = lazy {
        requireArguments().getString("realtime_channel").orEmpty()
    }

    override fun onSetupConversation() {
        super.onSetupConversation()
        // Registration follows the base setup so the conversation already exists.
        conversation.registerReceiver(realtimeChannelSupplier.value)
    }

    /**
     * Left empty so the fixed replies title set in onSetupTitle is not replaced.
     */
    override fun updateTitle() {
        /* NoOp */
    }

    override fun onSetupTitle() {
        titleHeader.apply {
            (model as TitleModel).setTitle(MNString.fromStringRes(R.string.replies))
            attachToFragment(this@ThreadConversationDetailFragment)
        }
    }

    companion object {
        fun show(conversation: Conversation, realtimeChannel: String) {
            val fragment = ThreadConversationDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("conversation", conversation)
            arguments.putSerializable("realtime_channel", realtimeChannel)
            fragment.arguments = arguments
            fragment.show()
        }
    }
}
