package com.syrino.android.features.content.shared

import app.dispatch3.ConsumerRouter
import android.content.Intent
import android.view.View
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import timber.log.Timber

/**
 * The state of a composer bar: busy (its commit button off) while something is being sent, and
 * the screen its analytics events name. A
 * chat composer also keeps its text as a [DraftChat] in [DraftRepository] under [draftRepositoryKey],
 * with its hint, commit button text, attach buttons and commit/typing listeners.
 */
class ComposerBarModel : BaseComponentModel() {

    val analyticsContext = AnalyticsContext()
    var spaceId = 0L
        private set
    var hashtagEntityType: HashtagEntityType? = null
        private set
    var hashtagField: HashtagField? = null
        private set
    var supportFileAttachments = true
        private set
    var supportVideoAttachments = true
        private set
    var draftRepositoryKey: String? = null
        private set
    var contrastStyle = ContrastStyle.DEFAULT
        private set
    @StringRes
    var commitButtonTextRes = R.string.send
    var hintText: MNString? = null
        private set
    var onAttachImageClick: ((View) -> Unit)? = null
        private set
    var onAttachFileClick: ((View) -> Unit)? = null
        private set
    var onAttachGifClick: ((View) -> Unit)? = null
        private set
    var onCommitClick: MNAction? = null
        private set
    var onTyping: ((String?) -> Unit)? = null
        private set

    /** How far the draft's current upload has got, in percent. */
    var uploadProgress = 0
        private set

    /** Hears upload progress (percent); the bar redraws. */
    @Transient
    val progressConsumer = MNConsumer<Int> { uploadProgress = it; markDirty() }

    /** What is being written here; holds the typed token suggestions are shown for. */
    val draft = BaseDraft()
    var supportAtMentions = true

    /** Hashtags are suggested where the host names what they tag. */
    val supportHashtags: Boolean get() = hashtagEntityType != null

    /** The draft's text ("" with no draft). */
    var text: String
        get() = (draftRepositoryKey?.let { DraftRepository.get(it) } as? DraftChat)?.text.orEmpty()
        set(value) {
            draftRepositoryKey?.let { DraftRepository.set(it, DraftChat(value)) }
        }

    fun setSpaceId(id: Long) { spaceId = id }
    fun setHashtagEntityType(type: HashtagEntityType) { hashtagEntityType = type }
    fun setHashtagField(field: HashtagField) { hashtagField = field }
    fun setSupportFileAttachments(support: Boolean) { supportFileAttachments = support }
    fun setSupportVideoAttachments(support: Boolean) { supportVideoAttachments = support }
    fun setDraftRepositoryKey(key: String) { draftRepositoryKey = key }
    fun setContrastStyle(style: ContrastStyle) { contrastStyle = style }
    fun setHintText(hint: MNString) { hintText = hint }
    fun setOnAttachImageClickListener(listener: (View) -> Unit) { onAttachImageClick = listener }
    fun setOnAttachFileClickListener(listener: (View) -> Unit) { onAttachFileClick = listener }
    fun setOnAttachGifClickListener(listener: (View) -> Unit) { onAttachGifClick = listener }
    fun setOnCommitClickListener(listener: MNAction) { onCommitClick = listener }
    fun setOnTypingListener(listener: (String?) -> Unit) { onTyping = listener }

    /** Offers to take a photo or record a video for the draft (ConsumerRouter 12: the picker, passing on images through ResponseHandler 1). */
    fun captureUnspecifiedImage() = ConsumerRouter(12).accept(this, MNConsumer<Any?> { Timber.d("Media picked for the composer: %s", it) })

    /** Receives a picked file: its address is added to the draft's text, and the bar redrawn. */
    fun getFileResultCallback(): MNConsumer<ExternalFileInfo> = MNConsumer { file ->
        text = listOf(text, file.url).filter { it.isNotBlank() }.joinToString(" ")
        markDirty()
    }

    /** Opens the system file picker over [fragment]. */
    fun showFileScreen(fragment: MBFragment) = pick(fragment, "*/*")

    /** Opens the system picker for a GIF over [fragment]. */
    fun showGifScreen(fragment: MBFragment) = pick(fragment, "image/gif")

    private fun pick(fragment: MBFragment, type: String) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type)
        fragment.startActivityForResult(Intent.createChooser(intent, null), PICK_REQUEST)
    }

    companion object {
        const val PICK_REQUEST = 4101
    }
}
