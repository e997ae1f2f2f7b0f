package com.syrino.android.features.content.shared.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.linkedin.android.spyglass.tokenization.QueryToken
import java.io.Serializable

/** Something being written (a post, a comment): tells its screen when an attached asset changed. */
open class BaseDraft : Serializable {
    /** Runs when the draft's attached asset (image, GIF) changed, so the composer redraws it. */
    @Transient
    var onAssetChanged: MNAction? = null

    /** Whether the draft has changes not yet posted or saved. */
    var isDirty = false

    /** The word being typed that suggestions (mentions, hashtags) are shown for. */
    var suggestionsQuery = QueryToken("")

    fun notifyAssetChange() = MNCallback.safeInvoke(onAssetChanged)
}
