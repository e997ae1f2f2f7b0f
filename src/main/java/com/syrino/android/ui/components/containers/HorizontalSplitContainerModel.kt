package com.syrino.android.ui.components.containers

import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a [HorizontalSplitContainerComponent]: its packed column weights (see [ColumnWidth]). */
class HorizontalSplitContainerModel : BaseComponentModel() {
    var columnWidth = ColumnWidth.HALVES

    /** The packed weights the columns are laid out with. */
    val weight: Int get() = columnWidth
}
