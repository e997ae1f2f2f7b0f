package com.syrino.android.models.view

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/** What a [com.syrino.android.ui.views.BadgeView] shows: its [title]. */
class BadgeModel(val title: MNString) {
    /** What the badge stands for (e.g. "sort", "space_filter"), for the handler of its tap. */
    var tag: String? = null

    companion object {
        /** The "Past due" badge of a subscription in settings. */
        @JvmStatic
        fun createSettingsPastDueBadge() = BadgeModel(MNString.fromStringRes(R.string.past_due))

        /** A filter chip naming the filter in use, in the basic unified style. */
        @JvmStatic
        fun createBasicUnifiedFilter(title: MNString) = BadgeModel(title)
    }
}
