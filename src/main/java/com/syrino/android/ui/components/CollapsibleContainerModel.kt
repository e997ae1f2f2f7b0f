package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A section whose body can be expanded or collapsed under its header. A change made by the user
 * ([toggleExpanded]) is animated and announced once to [onExpansionChanged].
 */
class CollapsibleContainerModel : BaseComponentModel() {
    var isExpanded = false
        private set

    /** Set by [toggleExpanded] until the component has animated the change. */
    var pendingExpandCollapseAnimation = false
        private set

    var onExpansionChanged: MNConsumer<Boolean>? = null

    fun toggleExpanded() {
        isExpanded = !isExpanded
        pendingExpandCollapseAnimation = true
        markDirty()
    }

    /** The animated change is shown: tells [onExpansionChanged] the new state. */
    fun signalExpansionEvent() {
        pendingExpandCollapseAnimation = false
        MNCallback.safeInvoke(onExpansionChanged, isExpanded)
    }
}
