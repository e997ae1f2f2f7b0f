package com.syrino.android.features.feed.screens

import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A member's own feed; with no posts it shows an empty-state text at the top. */
class MemberFeedFragment : BaseFeedFragment() {
    val emptySpaceAlignment = Gravity.TOP

    /** The text shown while the member has no posts. */
    fun onCreateEmptyFeedComponent(): BaseComponent<*, *> = TextComponent(TextModel().setText(R.string.member_feed_empty))
}
