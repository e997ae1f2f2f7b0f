/*
 * Handles the two attachment buttons of the post detail composer bar, chosen by action. Action 0
 * opens the system file picker and routes the picked file back to the finish callback through an
 * activity result handler. Any other action shows the GIF picker popup. Both branches cast arg0 to
 * a ComposerBarModel and arg1 to an MNConsumer, so other argument types throw ClassCastException.
 */
package com.syrino.android.features.feed.screens

import android.content.Intent
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.fragments.ActivityResultHandler
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import timber.log.Timber
import java.io.Serializable

class ComposerAttachmentConsumer(
    val fragment: PostDetailFragment,
    val action: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(arg0: Any?, arg1: Any?) {
        when(action) {
            0 -> {
                val model: ComposerBarModel? = arg0 as ComposerBarModel?
                val finishCallback: MNConsumer<Any?>? = arg1 as MNConsumer<Any?>?

                Timber.d("File Attachment Button Clicked...")
                val intent: Intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.setType("*/*")

                // A fresh request code is generated each time, and the handler is registered
                // before the activity starts so that it is in place when the result for this code
                // returns.
                val requestId: Int = IdFactory.generateActivityResultRequestCode()
                FullScreenContainerDialog.getInstance()

                // The picked file is delivered to finishCallback through the activity result handler.
                fragment.setActivityResultHandler(ActivityResultHandler(requestId, finishCallback, 2))
                fragment.startActivityForResult(intent, requestId)
            }

            else -> {
                // The GIF popup takes the draft repository key from DraftComment and the analytics
                // context from the fragment's composer bar model, not from arg0.
                val model: ComposerBarModel? = arg0 as ComposerBarModel?
                val finishCallback: MNConsumer<Any?>? = arg1 as MNConsumer<Any?>?

                // Show the GIF Picker Popup...
                GifPickerPopup.create(DraftComment.draftRepositoryKey, fragment.getComposerBar().model.analyticsContext).show()
            }
        }
    }

}
