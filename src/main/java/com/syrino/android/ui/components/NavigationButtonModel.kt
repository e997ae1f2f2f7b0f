package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of a navigation row (a settings entry that opens another screen): how many lines its title
 * may take; busy while the screen it opens is being prepared.
 */
class NavigationButtonModel : BaseComponentModel() {
    var titleMaxLines = 1
}
