package com.syrino.android.features.profile.components

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One personal link in the profile's link editor; [resolvedLink] is the link the server resolved. */
class LinkEditModel : BaseComponentModel() {
    var resolvedLink: EmbeddedLinkData? = null
        set(value) {
            field = value
            markDirty()
        }

    /** Whether the server failed to resolve the typed link; the caller marks the model dirty. */
    var hasError = false

    val hasResolvedLink get() = resolvedLink != null
}
