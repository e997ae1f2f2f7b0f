package com.syrino.android.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ProgressBar
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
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

    /**
     * Shows the loading dialog over a black window, unless one is already showing. Back closes it
     * and runs [onClose], as leaving what was loading.
     */
    @JvmStatic
    fun showBlack(onClose: MNAction) {
        if (dialog?.isShowing == true) return
        val activity = MBApplication.getMainActivity()
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setOnCancelListener { MNCallback.safeInvoke(onClose) }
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
