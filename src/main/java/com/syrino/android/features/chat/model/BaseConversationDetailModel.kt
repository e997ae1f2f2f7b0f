package com.syrino.android.features.chat.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.chat.data.Conversation

/**
 * The state of a chat screen that outlives its views (e.g. a rotation): the conversation it
 * shows, with its loaded messages. [Factory] builds it for a given conversation.
 */
class BaseConversationDetailModel(val conversation: Conversation) : ViewModel() {

    /** Makes the model of [conversation]. */
    class Factory(private val conversation: Conversation) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BaseConversationDetailModel(conversation) as T
    }
}
