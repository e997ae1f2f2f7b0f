package com.syrino.android.features.chat.fragments

import android.app.Activity
import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.media.data.LocalFileInfo
import java.io.Serializable
import timber.log.Timber

/**
 * Gets a picker's activity result for [requestCode]: a picked file (kind 2) goes to [onPicked] as
 * a [LocalFileInfo]; a cancelled pick or another request's result is dropped.
 */
class ActivityResultHandler(
    private val requestCode: Int,
    private val onPicked: MNConsumer<Any?>?,
    private val kind: Int,
) : MNTriConsumer<Int, Int, Intent?>, Serializable {
    override fun accept(first: Int, second: Int, third: Intent?) {
        val uri = third?.data
        if (first != requestCode || second != Activity.RESULT_OK || uri == null) return Timber.d("Picker result %d dropped (kind %d)", first, kind)
        val mimeType = MBApplication.getContext().contentResolver.getType(uri) ?: third.type ?: "*/*"
        MNCallback.safeInvoke(onPicked, LocalFileInfo(uri, mimeType))
    }
}
