package com.syrino.android.ui.dialogs

import android.app.Dialog

/** The app's one blocking loading dialog; at most one is shown at a time. */
object LoadingDialog {
    private var dialog: Dialog? = null

    /** Dismisses the loading dialog if one is showing. */
    @JvmStatic
    fun close() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
