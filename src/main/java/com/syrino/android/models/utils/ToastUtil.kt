package com.syrino.android.models.utils

import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * Short messages over the current screen. A toast has a style ("neutral", "success", "error"),
 * kept as its view's tag, and may carry an action run when the toast is tapped.
 */
object ToastUtil {

    @JvmStatic
    fun showNeutral(@StringRes text: Int) = showStyle(MNString.fromStringRes(text), "neutral", null)

    @JvmStatic
    fun showNeutral(text: MNString) = showStyle(text, "neutral", null)

    @JvmStatic
    fun showDefault(@StringRes text: Int) = showStyle(MNString.fromStringRes(text), "default", null)

    @JvmStatic
    fun showDefault(text: String) = showDefault(MNString.fromString(text))

    fun showDefault(text: MNString) = showStyle(text, "default", null)

    /** A warning toast (e.g. "try again"). */
    @JvmStatic
    fun showWarning(@StringRes text: Int) = showStyle(MNString.fromStringRes(text), "warning", null)

    /** Shows the server's message of a failed request, or a generic one when it sent none. */
    @JvmStatic
    fun showError(error: CommandError) {
        val context = MBApplication.getContext()
        show(error.message ?: context.getString(R.string.something_went_wrong), "error", null)
    }

    @JvmStatic
    fun showSuccess(@StringRes text: Int) = showSuccess(MNString.fromStringRes(text))

    /** Shows [text] as an error toast. */
    @JvmStatic
    fun showSuccess(text: MNString) = showStyle(text, "success", null)

    fun showError(text: MNString) = showStyle(text, "error", null)

    @JvmStatic
    fun showStyle(text: MNString, style: String, action: MNAction?) =
        show(text.get(MBApplication.getContext()), style, action)

    @Suppress("DEPRECATION")
    private fun show(text: String, style: String, action: MNAction?) {
        Timber.d("Toast ($style): $text")
        val context = MBApplication.getContext()
        val view = TextView(context).apply {
            this.text = text
            tag = style
            if (action != null) setOnClickListener { MNCallback.safeInvoke(action) }
        }
        Toast(context).apply {
            this.view = view
            duration = Toast.LENGTH_SHORT
        }.show()
    }
}
