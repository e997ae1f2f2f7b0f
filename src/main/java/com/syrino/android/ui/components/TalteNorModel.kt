package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of a [TalteNorComponent] form field: its text, label and hint, error text, icons and
 * badge, and the rules on input (length limit, pattern, input mask such as "[000]-[000]").
 */
class TalteNorModel : BaseComponentModel() {
    /** The field's text; the field writes each edit here (no redraw). */
    var inputText: MNString = MNString.EMPTY
    var titleText: MNString? = null
    var hintText: MNString? = null
    var errorText: MNString? = null
    var isEnabled = true
    /** Maximum length; 0 for none. */
    var inputLimit = 0
    var showInputLimit = false
    var hasClearButton = false
    var pattern: Regex? = null
    var inputMask: String? = null
    @DrawableRes var leftIconResId = 0
    @DrawableRes var rightIconResId = 0
    var badge: BadgeModel? = null
    private var eventsSuspended = 0

    val hasErrorText: Boolean get() = errorText != null
    val hasInputLimit: Boolean get() = inputLimit > 0
    val hasPattern: Boolean get() = pattern != null
    val hasInputMask: Boolean get() = inputMask != null

    fun setTitleText(@StringRes resId: Int) {
        titleText = MNString.fromStringRes(resId)
    }

    /** A clear icon on the right that empties the field (shown while it holds text). */
    fun setClearButton() {
        hasClearButton = true
        rightIconResId = R.drawable.close_24
    }

    fun isPatternMatch(text: String): Boolean = pattern?.matches(text) ?: true

    /** Whether edits are kept from the field's listeners (while the app itself sets the text). */
    fun areEventsSuspended() = eventsSuspended > 0

    /** Runs [block] with edit events suspended. */
    fun <R> withEventsSuspended(block: () -> R): R {
        eventsSuspended++
        try {
            return block()
        } finally {
            eventsSuspended--
        }
    }
}
