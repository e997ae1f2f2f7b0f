package com.syrino.android.features.chat.fragments

import android.app.Activity
import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import java.io.Serializable
import timber.log.Timber

/**
 * Gets the system picker's activity result for [requestCode] (kind 1: the composer's file pick):
 * the picked file's address goes to [onPicked]; a cancelled pick or another request's result is
 * dropped.
 */
class ButtonClickLambda2(
    private val requestCode: Int,
    private val onPicked: MNConsumer<String?>?,
    private val kind: Int,
) : MNTriConsumer<Int, Int, Intent?>, Serializable {
    override fun accept(first: Int, second: Int, third: Intent?) {
        val uri = third?.data
        if (first != requestCode || second != Activity.RESULT_OK || uri == null) return Timber.d("Picker result %d dropped (kind %d)", first, kind)
        MNCallback.safeInvoke(onPicked, uri.toString())
    }
}
