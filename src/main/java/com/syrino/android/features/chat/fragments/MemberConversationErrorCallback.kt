/*
 * Handles a failed member conversation lookup for a gutter button. Kind 0 clears the busy mark and
 * only logs the error. Any other kind shows an error dialog and marks the button idle.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class MemberConversationErrorCallback(
    private val buttonModel: ButtonGutterModel,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> {
                // ConversationMemberCallback kind 2 uses this branch, so the button becomes usable
                // again without a dialog.
                arg as CommandError
                buttonModel.markBusy(false)
                Timber.e("Could not fetch existing member conversation: ${arg.message}")
            }
            else -> {
                arg as CommandError
                DialogUtil.showError(arg)
                buttonModel.markIdle()
            }
        }
    }
}
