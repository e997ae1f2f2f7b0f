package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/** Error callbacks of the chat screen, chosen by [kind]; 0: a request failed, logged and shown. */
class AttachAssetCallback(private val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        Timber.e(error, "Chat request failed (%d)", kind)
        DialogUtil.showError(error)
    }
}
