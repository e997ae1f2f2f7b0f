package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber

/** Receives the cover photo [dialog] saved (variant 0) and closes the dialog. */
class DialogCallback(private val dialog: CoverPhotoDialog, private val variant: Int) : MNConsumer<Any?> {
    override fun acceptThrows(photo: Any?) {
        Timber.d("Cover photo saved (variant %d): %s", variant, photo)
        dialog.dismissAllowingStateLoss()
    }
}
