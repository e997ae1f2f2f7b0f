package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A list the member builds row by row (e.g. answers of a poll): at least [minSize] rows (their
 * remove buttons hidden at that size), at most [maxSize] ([maxItemReachedText] when reached);
 * 0 means no limit. [createRow] makes a new row; [onNewButtonClicked] hears each tap on "add".
 */
class ListCreatorContainerModel : ContainerModel() {
    var minSize = 0
    var maxSize = 0

    @StringRes
    var maxItemReachedText: Int = R.string.list_max_items_reached
    var createRow: (() -> BaseComponent<*, *>)? = null
    var onNewButtonClicked: MNAction? = null

    fun hasMinSize() = minSize > 0

    fun hasMaxSize() = maxSize > 0

    fun signalNewButtonClicked() = MNCallback.safeInvoke(onNewButtonClicked)
}
