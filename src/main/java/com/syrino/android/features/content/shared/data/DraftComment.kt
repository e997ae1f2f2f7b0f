package com.syrino.android.features.content.shared.data

import com.syrino.android.features.media.data.FileInfo

/**
 * The comment being written on a post's detail screen (its text and an attached GIF as its
 * [asset]), kept in [DraftRepository] under [draftRepositoryKey] until it is posted or discarded.
 */
object DraftComment : BaseDraft() {
    @JvmStatic
    val draftRepositoryKey: String = DraftRepository.generateKey().also { DraftRepository.set(it, this) }

    @JvmStatic
    var text: String = ""

    /** The post the comment goes under. */
    @JvmStatic
    var postId: Long = 0

    /** The comment being replied to; none ([ReplyTarget.NONE]) for a comment on the post itself. */
    @JvmStatic
    var replyTarget: ReplyTarget = ReplyTarget.NONE

    /** The saved comment being edited; an empty one (id 0) when writing a new comment. */
    @JvmStatic
    var existingComment: Comment = Comment()

    @JvmStatic
    val isEditing: Boolean
        get() = existingComment.id > 0

    @JvmStatic
    val isReply: Boolean
        get() = replyTarget.id > 0

    /**
     * A comment a reply answers: its [id], the root comment [parentId] it hangs under, and whether
     * it is itself a root comment ([isParent]), whose replies then go under it.
     */
    class ReplyTarget(val id: Long, val parentId: Long, val isParent: Boolean) {
        companion object {
            @JvmField
            val NONE = ReplyTarget(0, 0, true)
        }
    }

    /** Discards the draft, with its attached or uploading file. */
    @JvmStatic
    fun clear() {
        text = ""
        replyTarget = ReplyTarget.NONE
        existingComment = Comment()
        asset = null
        videoAsset = null
        localFile = FileInfo.empty
        isVideoUploading = false
        notifyAssetChange()
    }
}
