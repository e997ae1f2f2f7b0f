package com.syrino.android.ui.utils

import android.app.AlertDialog
import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication

/** The app's common dialogs. */
object DialogUtil {

    /** Tells the user a request failed, with the server's message when it sent one. */
    @JvmStatic
    fun showError(error: CommandError) {
        AlertDialog.Builder(MBApplication.getMainActivity())
            .setTitle(R.string.events_request_failed)
            .setMessage(error.message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
