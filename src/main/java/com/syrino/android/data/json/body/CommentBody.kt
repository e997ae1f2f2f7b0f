package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.content.shared.data.DraftComment

/** What a comment save sends: its text and the attached GIF's address, if any. */
class CommentBody(@SerializedName("body") val body: String, @SerializedName("asset_url") val assetUrl: String? = null) {
    companion object {
        /** The body of the comment being written. */
        @JvmStatic
        fun createFromDraft(draft: DraftComment): CommentBody = CommentBody(draft.text, draft.asset?.assetUrl)
    }
}
