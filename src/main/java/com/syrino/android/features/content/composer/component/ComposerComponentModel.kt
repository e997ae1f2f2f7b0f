package com.syrino.android.features.content.composer.component

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The post composer's state; [onValueChanged] hears each value a composer picker chooses. It holds
 * the [draftPost] being written and whether the mention or hashtag list is open for its typed token.
 */
class ComposerComponentModel(val onValueChanged: MNConsumer<Int>) : BaseComponentModel() {
    val draftPost = DraftPost()
    val analyticsContext = AnalyticsContext()
    var supportAtMentions = true
    var supportHashtags = true
    var hashtagsToggled = false
    var onToggleMentions: MNConsumer<Boolean>? = null
    var onToggleHashtags: MNConsumer<Boolean>? = null
    var onTextEdited: MNAction? = null

    /** How far the draft's current upload has got, in percent. */
    var uploadProgress = 0
        private set

    /** Hears upload progress (percent); the composer redraws. */
    @Transient
    val progressConsumer = MNConsumer<Int> { uploadProgress = it; markDirty() }

    /** Whether the typed token is an @mention. */
    val isQueryTokenAtMention: Boolean get() = draftPost.suggestionsQuery.tokenString.startsWith("@")

    /** Whether the typed token is a #hashtag. */
    val isQueryTokenHashtag: Boolean get() = draftPost.suggestionsQuery.tokenString.startsWith("#")
}
