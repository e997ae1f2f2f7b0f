package com.syrino.android.app.component.searchbar

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of a [SearchBarComponent]: its hint, whether it opens focused (keyboard up), the current
 * search term, the listener given each new search term, and an optional back arrow (shown always
 * or only once a term is typed) whose tap clears the term and runs [onBackArrowClickListener].
 */
class SearchBarModel : BaseComponentModel() {
    var showWithFocus = false
    var searchHint: MNString? = null
    var onNewSearchTermListener: ((String) -> Unit)? = null

    /** The trimmed text of the field. */
    var searchTerm = ""
        @JvmName("assignSearchTerm") set

    /** Puts [term] in the bar (e.g. a picked suggestion); markDirty shows it. */
    fun setSearchTerm(term: String) {
        searchTerm = term
    }

    val hasSearchTerm: Boolean get() = searchTerm.isNotBlank()

    var showBackArrow = false
    var showBackArrowWhileEmpty = false
    var onBackArrowClickListener: (() -> Unit)? = null

    fun toggleVisible(visible: Boolean) = toggleGone(!visible)
}
