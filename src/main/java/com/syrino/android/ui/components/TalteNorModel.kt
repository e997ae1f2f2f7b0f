package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * State of a [TalteNorComponent] (a labelled one-line text field): its title, the text typed so
 * far, an optional clear button and an optional length limit shown as a counter.
 */
class TalteNorModel : BaseComponentModel() {
    @StringRes
    var titleRes = 0
        private set
    var hasClearButton = false
        private set
    var inputText: String = ""
    var showInputLimit = false
    var inputLimit = 0

    fun setTitleText(@StringRes resId: Int) {
        titleRes = resId
    }

    fun setClearButton() {
        hasClearButton = true
    }
}
