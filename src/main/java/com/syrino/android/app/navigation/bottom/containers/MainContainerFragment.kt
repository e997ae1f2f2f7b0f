package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.ConversationFragment
import com.syrino.android.models.utils.ToastUtil

/** The app's main screen, the first one the navigator shows in the main activity. */
class MainContainerFragment : ContainerFragment() {

    /** Tells the user about a new chat in [conversation]; tapping the toast opens it. */
    fun handleShowChatToast(conversation: Conversation) {
        ToastUtil.showStyle(MNString.fromStringRes(R.string.chat_toast_new_message, conversation.title), "default",
            MNAction { ConversationFragment.create(conversation).show() })
    }
}
