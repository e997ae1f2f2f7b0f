/*
 * Runs one of thirty single-argument actions picked by kind, most of them on a CommandError. These
 * include showing an error dialog, toast or boost error, logging, or just checking the argument's
 * type. Several branches close the LoadingDialog and then report the error. Others show a post or
 * camera screen, show a conversation fragment passed as the value, or hand a string to UrlUtil. A
 * value of the wrong type throws ClassCastException, even in branches that only cast.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import callbacks.ErrorDialogCallback
import listeners.ErrorDialogListener

import java.io.Serializable

import timber.log.Timber

/**
 * Single-argument callback whose behaviour is picked by [kind]; branches that only
 * cast their argument intentionally do nothing else.
 */
class ConversationErrorHandler(
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            // Kinds 0, 13, 15, 20 and 21 throw if the value is not a CommandError.
            0 -> value as CommandError
            // Kinds 1 and 2 show the fragment passed in as the value.
            1 -> (value as LegacyPairConversationDetailFragment).show()
            2 -> (value as PairConversationDetailFragment).show()
            3 -> value as MediaAttachmentModel
            4 -> DialogUtil.showBoostContextualError(value as CommandError, true)
            5 -> {
                val error = value as CommandError
                // The loading dialog is closed first, then the error is shown with an
                // ErrorDialogCallback of kind 21.
                LoadingDialog.close()
                DialogUtil.showError(error, ErrorDialogCallback(21))
            }
            6 -> value as Boolean
            7 -> {
                value as CommandError
                // The value must still be a CommandError, though only a fixed message is logged.
                Timber.w("Failed to fetch next page")
            }
            8 -> {
                val error = value as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            // Kinds 9 and 11 log the error at debug level and show nothing to the user.
            9 -> Timber.d(value as CommandError)
            10 -> DialogUtil.showError(value as CommandError)
            11 -> Timber.d(value as CommandError)
            12 -> value as Int
            13 -> value as CommandError
            14 -> DialogUtil.showError(value as CommandError)
            15 -> value as CommandError
            // Kind 16 never reads or casts its value, so any value, null included, is accepted.
            16 -> Timber.d("Failed to fetch cheers, whoops.")
            17 -> {
                val error = value as CommandError
                LoadingDialog.close()
                // Same as kind 5, except the error dialog gets an ErrorDialogListener of kind 1.
                DialogUtil.showError(error, ErrorDialogListener(1))
            }
            18 -> {
                // The value is only type-checked; the post screen opens whatever button was
                // passed.
                value as LegacyButtonModel
                PostFragment.create().show()
            }
            19 -> value as StoryModel
            20 -> value as CommandError
            21 -> value as CommandError
            // The camera screen opens only for true; false does nothing, and null fails the cast.
            22 -> if (value as Boolean) {
                CameraFragment.createForExistingUser(true).show()
            }
            // Kind 23 behaves the same as kind 22.
            23 -> if (value as Boolean) {
                CameraFragment.createForExistingUser(true).show()
            }
            24 -> value as Int
            25 -> {
                val error = value as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            26 -> {
                val error = value as CommandError
                LoadingDialog.close()
                // Unlike kinds 8 and 25, kind 26 reports the error as a toast instead of a dialog.
                ToastUtil.showError(error)
            }
            // Kinds 27 and 28 both pass the string to UrlUtil.handleUrl unchanged.
            27 -> UrlUtil.handleUrl(value as String)
            // Any kind above 28 shows the CommandError in a dialog, like kinds 10 and 14.
            28 -> UrlUtil.handleUrl(value as String)
            else -> DialogUtil.showError(value as CommandError)
        }
    }
}
