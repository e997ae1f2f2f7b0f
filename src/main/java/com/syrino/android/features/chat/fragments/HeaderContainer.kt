/*
 * Holds the three components that one chat row owns: the wrapped binder's message component plus
 * its own attribution and separator components. The defaults create fresh header components for
 * each instance, so each row keeps separate models that ConversationComponentBinder removes and
 * re-adds on every bind.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorModel
import com.syrino.android.ui.components.todo_base.BaseComponent

data class HeaderContainer(
        val originalBinderComponent: BaseComponent<*, *>,
        val attributionComponent: ChatAttributionComponent = ChatAttributionComponent(ChatAttributionModel()),
        val timestampComponent: ChatSeparatorComponent = ChatSeparatorComponent(ChatSeparatorModel())
)
