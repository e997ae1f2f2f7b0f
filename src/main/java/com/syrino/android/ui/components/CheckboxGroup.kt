package com.syrino.android.ui.components

import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import com.syrino.android.app.callbacks.MNConsumer

/** A column of checkboxes; every check or uncheck hands the group to [onChanged]. */
class CheckboxGroup(context: Context, labels: List<String>, checked: List<Int>, onChanged: MNConsumer<in CheckboxGroup>) {
    val view = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val boxes = labels.mapIndexed { i, label ->
        CheckBox(context).apply {
            text = label
            isChecked = i in checked
            setOnCheckedChangeListener { _, _ -> onChanged.accept(this@CheckboxGroup) }
            view.addView(this)
        }
    }

    /** The positions of the checked boxes, in order. */
    val checkedIndices: List<Int>
        get() = boxes.indices.filter { boxes[it].isChecked }
}
