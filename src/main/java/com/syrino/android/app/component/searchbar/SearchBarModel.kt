package com.syrino.android.app.component.searchbar

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of a [SearchBarComponent]: its hint, whether it opens focused (keyboard up), and the
 * listener given each new search term.
 */
class SearchBarModel : BaseComponentModel() {
    var showWithFocus = false
    var searchHint: MNString? = null
    var onNewSearchTermListener: ((String) -> Unit)? = null
}
