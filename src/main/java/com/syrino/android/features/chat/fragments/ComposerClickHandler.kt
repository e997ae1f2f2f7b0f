/*
 * Handles two composer-bar events for a legacy conversation screen, chosen by the kind given at
 * construction. Kind 0 opens the system content picker for any openable file type, and every other
 * kind passes a typing flag to the conversation.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable
import timber.log.Timber

class ComposerClickHandler(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(arg1: Any?, arg2: Any?) {
        when (kind) {
            0 -> {
                val model = arg1 as ComposerBarModel
                val consumer = arg2 as MNConsumer<String?>
                Timber.d("File Attachment Button Clicked...")
                val intent = Intent("android.intent.action.GET_CONTENT")
                intent.addCategory("android.intent.category.OPENABLE")
                intent.setType("*/*")
                val requestCode = IdFactory.generateActivityResultRequestCode()
                FullScreenContainerDialog.getInstance()
                // The result handler is registered before the picker starts, so it is in place
                // when the result arrives; it gets the same request code and the caller's string
                // consumer.
                fragment.setActivityResultHandler(ButtonClickLambda2(requestCode, consumer, 1))
                fragment.startActivityForResult(intent, requestCode)
            }

            else -> {
                var value = arg1 as ComposerBarModel
                var value2 = arg2 as Boolean
                // The second argument is the typing state, and the fragment must already hold a
                // conversation or the !! throws.
                fragment.conversation!!.signalTyping(value2)
            }
        }
    }
}
