package com.syrino.android.features.feed.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of a [TagComponent]: hands a clicked tag to [onTagClick]. */
class TagModel : BaseComponentModel() {
    var onTagClick: MNConsumer<Tag>? = null

    /** Tells [onTagClick] that [tag] was clicked. */
    fun signalTagClick(tag: Tag) = MNCallback.safeInvoke(onTagClick, tag)
}
