package comments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftComment
import timber.log.Timber
import java.io.Serializable

/**
 * A comment save answered with the saved [Comment]: the draft is cleared and [onSuccess] gets the
 * comment. [variant] says which save it was: 0 an edit, 1 a reply, 2 a new root comment.
 */
class CommentSaveCallback(
    private val draft: DraftComment,
    private val onSuccess: MNConsumer<Any?>,
    private val variant: Int,
) : MNConsumer<Comment>, Serializable {
    override fun acceptThrows(comment: Comment) {
        Timber.d("Comment ${comment.id} saved (${arrayOf("edited", "reply", "new")[variant.coerceIn(0, 2)]})")
        draft.clear()
        onSuccess.accept(comment)
    }
}
