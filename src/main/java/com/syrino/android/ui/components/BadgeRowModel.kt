package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A row of badges (e.g. a search's sort and filter chips); a tapped badge goes to [onBadgeClicked]. */
class BadgeRowModel : BaseComponentModel() {
    val badges = mutableListOf<BadgeModel>()
    var onBadgeClicked: MNConsumer<in BadgeModel>? = null

    fun setBadges(list: List<BadgeModel>) {
        badges.clear()
        badges += list
    }
}
