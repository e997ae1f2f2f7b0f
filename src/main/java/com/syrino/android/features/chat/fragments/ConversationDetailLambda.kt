package com.syrino.android.features.chat.fragments

import kotlin.Unit
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument function picked by kind. Kind 0 returns a Boolean for derivedStateOf, and every
 * other kind reconnects.
 */
class ConversationDetailLambda(
    val fragment: BaseConversationDetailFragment,
    val kind: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any =
        when (kind) {
            // True once the last item is visible and the floating badge is in use
            0 -> fragment.bottomFirstVisibleItemIndex() == fragment.lastItemIndex() && fragment.isFloatingBadgeEnabled()
            else -> {
                fragment.handleReconnection()
                // invoke must return Any, so Unit is returned explicitly.
                Unit
            }
        }
}
