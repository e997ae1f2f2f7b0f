package com.syrino.android.features.chat.fragments

/**
 * Taps in the legacy chat list, picked by [kind]: 15 a message row (the screen's chat tap
 * handler); any other a sender's name, whose user id opens their profile.
 */
class ConversationDetailConsumer(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            15 -> fragment.onItemChatClickHandler()
            else -> fragment.onHandleUserProfileClick(arg as Long)
        }
    }
}
