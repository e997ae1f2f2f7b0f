/*
 * Supplies the detail model factory built from the fragment's "conversation" argument, passing
 * Conversation.empty() as the default value.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.model.BaseConversationDetailModel

internal class ConversationModelFactoryLambda(private val fragment: BaseConversationDetailFragment) : Function0<BaseConversationDetailModel.Factory> {
    override fun invoke(): BaseConversationDetailModel.Factory =
        BaseConversationDetailModel.Factory(fragment.getArgumentSafe("conversation", Conversation.empty()))
}
