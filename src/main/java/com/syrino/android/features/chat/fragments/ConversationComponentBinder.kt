/*
 * Wraps another Conversation binder so that each chat message row is a container that can show a
 * timestamp separator and a sender attribution above the message. createComponent builds the
 * container and stores a HeaderContainer in its dataTag. populateComponent must run after it,
 * reads that holder back, compares the message with the one before it in the fragment's
 * conversation, and rebuilds the children. Header models take their shadow and timestamp flags
 * from the fragment.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class ConversationComponentBinder constructor(
        val fragment: LegacyBaseConversationDetailFragment,
        private val originalBinder: ComponentBinder<Conversation>
) : ComponentBinder<Any?>() {

    /**
     * Delegates to the wrapped binder; data must be a Conversation, because the unchecked cast
     * throws for anything else.
     */
    override fun canBind(data: Any?): Boolean {
        val conversation = data as Conversation
        return originalBinder.canBind(conversation)
    }

    override fun createComponent(): BaseComponent<*, *> {
        val component = ContainerComponent(ContainerModel())
        with(component.model) {
            onClickHandler = ConversationDetailConsumer(fragment, 15)
            // The holder keeps the wrapped component and both header components with this
            // container, so later binds reuse them instead of creating new ones.
            dataTag = HeaderContainer(originalBinder.createComponent())
        }
        return component
    }

    override fun populateComponent(component: BaseComponent<*, *>, data: Any?) {
        val conversation = data as Conversation
        val position = fragment.conversation.getItemPosition(conversation)
        // The first item has no predecessor, which always gives it the full header.
        val previousConversation = when {
            (position == 0) -> null
            else            -> fragment.conversation.getItem(position - 1)
        }

        val headerContainer = component.model.dataTag as HeaderContainer
        val child = headerContainer.originalBinderComponent
        val container = component as ContainerComponent

        val attributionComponent = headerContainer.attributionComponent
        // All children are removed first because containers are reused; without this step each
        // rebind would stack duplicate headers.
        container.removeChild(attributionComponent)

        val timestampComponent = headerContainer.timestampComponent
        container.removeChild(timestampComponent)

        container.removeChild(child)

        // Gap in seconds between the previous message and this one, e.g. ages 900 and 300 give
        // 600; it is zero when there is no previous message.
        val someTimeAgo = previousConversation?.messageData?.ageInSeconds?.minus(conversation.messageData.ageInSeconds) ?: 0L

        // Decide whether the message gets a timestamp separator plus attribution, only attribution, or nothing
        val result = when {
            previousConversation == null                                         -> MessageDecorationStyle.TIMESTAMP_AND_ATTRIBUTION
            // A change of sender always gets attribution, and also gets the separator when the gap
            // passes the separator threshold.
            previousConversation.messageData.user.id != conversation.messageData.user.id -> {
                when {
                    someTimeAgo > AppConfig.getChatSeparatorSeconds() -> MessageDecorationStyle.TIMESTAMP_AND_ATTRIBUTION
                    else       -> MessageDecorationStyle.ATTRIBUTION
                }
            }
            // Same sender: a long gap adds both, a shorter gap above the set threshold adds only
            // attribution, and anything else gets no header.
            someTimeAgo > AppConfig.getChatSeparatorSeconds()                         -> MessageDecorationStyle.TIMESTAMP_AND_ATTRIBUTION
            someTimeAgo > AppConfig.getChatSetGapSeconds()                            -> MessageDecorationStyle.ATTRIBUTION
            else                                                                 -> null
        }

        result?.let {
            when (it) {
                MessageDecorationStyle.TIMESTAMP_AND_ATTRIBUTION    -> {
                    val chatSeparatorModel = timestampComponent.model as ChatSeparatorModel
                    chatSeparatorModel.hasShadow = fragment.shouldShowElevation()
                    chatSeparatorModel.hasTimestamp = fragment.shouldShowTimestamps()
                    chatSeparatorModel.timestamp = conversation.messageData.createdAt

                    applyAttribution(attributionComponent, conversation)

                    // The separator is added before the attribution so that it comes first among
                    // the header children.
                    container.addChild(timestampComponent)
                    container.addChild(attributionComponent)
                }
                MessageDecorationStyle.ATTRIBUTION                  -> {
                    applyAttribution(attributionComponent, conversation)

                    container.addChild(attributionComponent)
                }
            }
        }

        originalBinder.populateComponent(child, conversation)
        child.withTopMarginRes(
                when {
                    // A negative top margin pulls the message up under the header: 12dp for text
                    // messages and 8dp for other types. Without a header no offset is applied.
                    result != null -> if (conversation.messageData.type == "text") R.dimen.pixel_neg_12dp else R.dimen.pixel_neg_8dp
                    else           -> R.dimen.pixel_0dp
                }
        )

        // The message is added last so that it always follows any header.
        container.addChild(child)

        container.renderAndPopulate()
    }

    private fun applyAttribution(component: ChatAttributionComponent, conversation: Conversation) {
        with(component.model) {
            onUserProfileClickHandler = ConversationDetailConsumer(fragment, 16)
            hasShadow = fragment.shouldShowElevation()
            hasTimestamp = fragment.shouldShowTimestamps()
            timestamp = conversation.messageData.createdAt
            member = conversation.messageData.user
            // Live space chats are checked first, so they get no avatar tracking even if they are
            // also private; private chats track all status, and others track presence only.
            updateTrackingMode =
                when {
                    (fragment.conversation.isLiveSpaceChat()) -> Avatar.UpdateTrackingMode.NONE
                    (fragment.conversation.isPrivateChat()) -> Avatar.UpdateTrackingMode.ALL_STATUS
                    else                                    -> Avatar.UpdateTrackingMode.PRESENCE_ONLY
                }
        }
    }

    /**
     * Prints as the wrapped binder.
     */
    override fun toString(): String {
        return originalBinder.toString()
    }

}
