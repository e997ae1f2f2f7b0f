package com.syrino.android.features.chat.fragments

import kotlinx.coroutines.CoroutineScope

/**
 * The block that brings the chat list of [fragment] to the message at [index], animated when
 * [animate] is set (see [scrollToPositionCoroutine]).
 */
fun ConversationSyncCoroutine(
    animate: Boolean,
    fragment: BaseConversationDetailFragment,
    index: Int,
): suspend CoroutineScope.() -> Unit = {
    scrollToPositionCoroutine(fragment, index, animate)
}
