package com.syrino.android.features.content.shared.data

/**
 * The comment being written on a post's detail screen, kept in [DraftRepository] under
 * [draftRepositoryKey] until it is posted or discarded.
 */
object DraftComment {
    @JvmStatic
    val draftRepositoryKey: String = DraftRepository.generateKey()

    @JvmStatic
    var text: String
        get() = DraftRepository.get(draftRepositoryKey) as? String ?: ""
        set(value) = DraftRepository.set(draftRepositoryKey, value)

    /** Discards the draft. */
    @JvmStatic
    fun clear() {
        text = ""
    }
}
