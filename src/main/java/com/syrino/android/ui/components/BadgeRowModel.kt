package com.syrino.android.ui.components

import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A row of badges (e.g. a search's sort and filter chips). */
class BadgeRowModel : BaseComponentModel() {
    val badges = mutableListOf<BadgeModel>()

    fun setBadges(list: List<BadgeModel>) {
        badges.clear()
        badges += list
    }
}
