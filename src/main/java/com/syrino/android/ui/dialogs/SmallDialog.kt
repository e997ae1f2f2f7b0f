package com.syrino.android.ui.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle

/**
 * A small centred dialog: a title, a subtitle, a column of actions and a row of gutter buttons.
 * Any button runs its action and then closes it (so a dismiss listener hears what the action
 * chose); dismiss listeners hear every close.
 */
class SmallDialog : DialogFragment() {
    internal var title: MNString? = null
    internal var subtitle: MNString? = null
    internal val actions = mutableListOf<ActionWithTitle>()
    internal val gutters = mutableListOf<ActionWithTitle>()
    private val dismissListeners = mutableListOf<OnDialogDismissListener>()

    /** What this dialog hands back to the screen below when it closes. */
    var returnIntent: Intent? = null

    /** [listener] hears the close, with [returnIntent]. */
    fun addOnDismissListener(listener: OnDialogDismissListener) {
        dismissListeners.add(listener)
    }

    /** Whether back and outside taps may close the dialog. */
    fun enableDismiss(enabled: Boolean) {
        isCancelable = enabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        listOfNotNull(title, subtitle).forEach { column.addView(TextView(context).apply { text = it.get(context) }) }
        actions.forEach { column.addView(button(it)) }
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        gutters.forEach { row.addView(button(it)) }
        column.addView(row)
        return column
    }

    private fun button(action: ActionWithTitle) = Button(requireContext()).apply {
        val title = action.text
        if (title != null) text = title.get(context) else setText(action.title)
        setOnClickListener {
            MNCallback.safeInvoke(action.action)
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListeners.forEach { it.onDismiss(returnIntent) }
    }
}
