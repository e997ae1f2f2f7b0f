/*
 * Suspending callable that sends a NavigateToChat command for the list item's conversation over
 * the navigation bus reached through the given fragment.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.chat.component.ConversationListItemModel

class NavigateToChatLambda(private val fragment: ConversationListFragment, private val model: ConversationListItemModel) {
    suspend operator fun invoke() {
        fragment.navigationBus.send(NavigateToChat(model.conversation))
    }
}
