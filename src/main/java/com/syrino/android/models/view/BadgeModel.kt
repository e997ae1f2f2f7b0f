package com.syrino.android.models.view

import com.syrino.android.app.models.strings.MNString

/** What a [com.syrino.android.ui.views.BadgeView] shows: its [title]. */
class BadgeModel(val title: MNString) {
    companion object {
        /** A filter chip naming the filter in use, in the basic unified style. */
        @JvmStatic
        fun createBasicUnifiedFilter(title: MNString) = BadgeModel(title)
    }
}
