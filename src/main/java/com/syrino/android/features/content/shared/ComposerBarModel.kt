package com.syrino.android.features.content.shared

import app.dispatch3.CallbackTask
import app.dispatch3.ConsumerRouter
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.content.shared.data.DraftAsset
import com.syrino.android.features.feed.screens.ResponseHandler
import com.syrino.android.features.media.data.LocalFileInfo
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

    /** The draft's text ("" with no draft); a new text keeps the draft's photo. */
    var text: String
        get() = (draftRepositoryKey?.let { DraftRepository.get(it) } as? DraftChat)?.text.orEmpty()
        set(value) {
            draftRepositoryKey?.let { DraftRepository.set(it, DraftChat(value, (DraftRepository.get(it) as? DraftChat)?.assetUrl.orEmpty())) }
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

    /** The bar that draws this model (it sets itself), which shows a photo's upload. */
    @Transient
    var bar: ComposerBarComponent? = null

    /** Offers to take a photo or record a video for the draft (ConsumerRouter 12: the picker, passing on images through ResponseHandler 1), and uploads a photo. */
    fun captureUnspecifiedImage() = ConsumerRouter(12).accept(this, MNConsumer<Any?> { uploadImage(it as LocalFileInfo) })

    /**
     * Uploads the photo [file] while the bar shows its progress. Once the server holds it (ResponseHandler 11) it is
     * the draft's: the bar shows it (CallbackTask 19), its progress full (21) and then done (20). A failure (12)
     * hides the progress and shows the error.
     */
    private fun uploadImage(file: LocalFileInfo) {
        val component = bar!!
        component.toggleUploadProgress(true)
        NetworkPresenter.uploadImage(component, file, ResponseHandler(11, MNConsumer { asset ->
            draft.uploadedAssets.add(DraftAsset(assetUrl = (asset as AssetData).assetUrl))
            draftRepositoryKey?.let { DraftRepository.set(it, DraftChat(text, asset.assetUrl)) }
            CallbackTask(19, component, draft).run()
            CallbackTask(21, this, CallbackTask(20, this, component)).run()
        }), ResponseHandler(12, MNConsumer { component.toggleUploadProgress(false); DialogUtil.showError(it as CommandError) }))
    }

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
