package com.syrino.android.features.content.shared

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of a preview card ([ItemPreviewCardComponent]): an image, an HTML content text, a line of
 * info under it (e.g. how long ago) and an indicator dot (e.g. unread).
 */
class ItemPreviewCardModel : BaseComponentModel() {
    var imageUrl: String? = null
    var contentHtmlText: String = ""
    var infoText: String = ""
    var showIndicator = false
        private set

    fun setShowIndicator(show: Boolean) {
        showIndicator = show
        markDirty()
    }
}
