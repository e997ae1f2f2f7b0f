package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.media.data.LocalFileInfo
import timber.log.Timber

/** Receives the photo chosen in the cover photo [dialog] (variant 0) and has the dialog save it. */
class DialogCallback(private val dialog: CoverPhotoDialog, private val variant: Int) : MNConsumer<Any?> {
    override fun acceptThrows(photo: Any?) {
        Timber.d("Cover photo chosen (variant %d): %s", variant, photo)
        dialog.save(photo as LocalFileInfo)
    }
}
