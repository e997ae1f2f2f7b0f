package com.syrino.android.ui.components

import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A column of checkboxes; every check or uncheck hands the group to [onChanged], with the box that
 * changed as [selectedCheckbox] (its model's data tag is its position).
 */
class CheckboxGroup(context: Context, labels: List<String>, checked: List<Int>, onChanged: MNConsumer<in CheckboxGroup>) {
    val view = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val boxes = labels.mapIndexed { i, label ->
        CheckBox(context).apply {
            text = label
            isChecked = i in checked
            setOnCheckedChangeListener { _, _ ->
                selectedCheckbox = Checkbox(this, BaseComponentModel().apply { dataTag = i })
                onChanged.accept(this@CheckboxGroup)
            }
            view.addView(this)
        }
    }

    /** A box of the group and its model. */
    class Checkbox(val view: CheckBox, val model: BaseComponentModel)

    /** The box changed last. */
    lateinit var selectedCheckbox: Checkbox
        private set

    /** The positions of the checked boxes, in order. */
    val checkedIndices: List<Int>
        get() = boxes.indices.filter { boxes[it].isChecked }
}
