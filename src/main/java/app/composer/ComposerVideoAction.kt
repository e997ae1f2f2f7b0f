/*
 * Packages one of two video attachment actions on the composer as a serializable action whose
 * behavior is fixed at construction by a private kind code. runThrows dispatches on that code,
 * either opening the image chooser or marking both components' models dirty.
 */
package app.composer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

/**
 * Video attachment action of the composer; the constructor's argument order selects
 * which action runs.
 */
class ComposerVideoAction private constructor(
    val kind: Int,
    val composer: ComposerComponent,
    val videoAttachmentComponent: VideoAttachmentComponent,
) : MNAction, Serializable {

    /**
     * Putting the composer first maps to kind 0, so runThrows opens the image chooser.
     */
    constructor(composer: ComposerComponent, videoAttachmentComponent: VideoAttachmentComponent) :
        this(0, composer, videoAttachmentComponent)

    /**
     * Putting the attachment first maps to kind 1, and any kind other than 0 runs the removal.
     */
    constructor(videoAttachmentComponent: VideoAttachmentComponent, composer: ComposerComponent) :
        this(1, composer, videoAttachmentComponent)

    override fun runThrows() {
        when (kind) {
            0 -> addVideoAction()
            else -> removeVideoAction()
        }
    }

    fun addVideoAction() {
        DialogUtil.showImageChooserDialog(ChatCallbackDispatcher(6, composer, videoAttachmentComponent))
    }

    fun removeVideoAction() {
        videoAttachmentComponent.model.markDirty()
        composer.model.markDirty()
    }
}
