/*
 * Runs one of four actions picked by kind, casting target to the type that action needs. Kind 0
 * may hide a conversation's floating badge. Kind 1 closes a drawer and starts an onboarding
 * chooser. The other kinds pass two ints of scroll data to a feed fragment or a feed model. A
 * target whose type does not match its kind throws ClassCastException.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.RecyclerModel

import java.io.Serializable

/**
 * Scroll and click callback whose behaviour is picked by [kind].
 */
class ChatScrollCallback(
    val target: SubscriptionHandler,
    val kind: Int
) : MNTriConsumer<Any?, Any?, Any?>, Serializable {
    override fun accept(source: Any?, first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as LegacyBaseConversationDetailFragment
                // The badge is hidden only when the list is at the bottom and no further page
                // remains; otherwise the flag is left unchanged.
                if (fragment.recyclerComponent.isScrolledToBottom && !fragment.pagination.hasNext) {
                    fragment.setShouldShowFloatingBadge(false)
                }
            }
            1 -> {
                (target as SwitcherPageFragment).drawerHost.closeDrawer()
                ExternalOnboarding.navigator.beginChooser()
            }
            // Kind 2 ignores source; any kind other than 0, 1 or 2 also needs source to be a
            // RecyclerModel.
            2 -> (target as BaseFeedFragment).onScroll(first as Int, second as Int)
            else -> ((target as FeedComposite).model as FeedModel).signalScroll(source as RecyclerModel, first as Int, second as Int)
        }
    }
}
