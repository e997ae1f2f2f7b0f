package com.syrino.android.ui.dialogs

import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle

/**
 * A small modal dialog over the main activity: an optional title and subtitle above a column of
 * buttons. A tap on a button runs the button's action, then closes the dialog; [onDismissListener]
 * hears every close.
 */
class SmallDialog {
    var title: MNString? = null
    var subtitle: MNString? = null
    val actions = mutableListOf<ActionWithTitle>()
    var onDismissListener: OnDialogDismissListener? = null
    private var dialog: Dialog? = null
    private var dismissEnabled = true

    fun show() {
        val context = MBApplication.getMainActivity()
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        listOfNotNull(title, subtitle).forEach { text ->
            column.addView(TextView(context).apply { this.text = text.get(context) })
        }
        actions.forEach { item ->
            column.addView(Button(context).apply {
                setText(item.title)
                setOnClickListener {
                    MNCallback.safeInvoke(item.action)
                    dismiss()
                }
            })
        }
        dialog = Dialog(context).apply {
            setContentView(column)
            setCancelable(dismissEnabled)
            setOnDismissListener { onDismissListener?.onDismiss(null) }
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    /** Whether back and outside taps may close the dialog. */
    fun enableDismiss(enabled: Boolean) {
        dismissEnabled = enabled
        dialog?.setCancelable(enabled)
    }
}
