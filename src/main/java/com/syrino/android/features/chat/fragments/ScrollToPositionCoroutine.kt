/*
 * Scrolls the fragment's lazy list state to an item index, animating only when animate is true.
 */
package com.syrino.android.features.chat.fragments

internal suspend fun scrollToPositionCoroutine(fragment: BaseConversationDetailFragment, location: Int, animate: Boolean) {
    when (animate) {
        true -> fragment.listState.animateScrollToItem(location)
        else -> fragment.listState.scrollToItem(location)
    }
}
