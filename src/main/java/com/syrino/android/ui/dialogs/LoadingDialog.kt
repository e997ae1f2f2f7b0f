package com.syrino.android.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import com.syrino.android.contexts.MBApplication

/** The app's one blocking loading dialog; at most one is shown at a time. */
object LoadingDialog {
    private var dialog: Dialog? = null

    /** Shows the loading dialog over a dark dimmed window, unless one is already showing. */
    @JvmStatic
    fun showDark() {
        if (dialog?.isShowing == true) return
        val activity = MBApplication.getMainActivity()
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setDimAmount(0.8f)
            show()
        }
    }

    /** Dismisses the loading dialog if one is showing. */
    @JvmStatic
    fun close() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
