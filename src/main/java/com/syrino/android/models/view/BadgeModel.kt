package com.syrino.android.models.view

import com.syrino.android.R
import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Person

/** What a [com.syrino.android.ui.views.BadgeView] shows: its [title]. */
class BadgeModel(val title: MNString) {
    /** What the badge stands for (e.g. "sort", "space_filter"), for the handler of its tap. */
    var tag: String? = null

    /** The icon leading the title, when there is one. */
    @DrawableRes
    var icon: Int? = null

    /** The badge's fill and text colours (the badge view's own when null). */
    var color: MNColor? = null
    var textColor: MNColor? = null

    /** The badge's size, 1 (small) to 4 (large). */
    var size = 1

    companion object {
        /** The "Past due" badge of a subscription in settings. */
        @JvmStatic
        fun createSettingsPastDueBadge() = BadgeModel(MNString.fromStringRes(R.string.past_due))

        /** A filter chip naming the filter in use, in the basic unified style. */
        /** A profile chip: an [icon] and/or a [text], in the [custom] colour when given. */
        @JvmStatic
        fun createProfileButtonBadge(@DrawableRes icon: Int? = null, text: MNString? = null, custom: MNColor? = null) =
            BadgeModel(text ?: MNString.EMPTY).apply {
                this.icon = icon
                color = custom
            }

        /** A plain chip saying [text] in [textColor] on [background], of [size]; [uppercase] capitalises it. */
        @JvmStatic
        fun createSimpleBadge(text: MNString, background: MNColor, textColor: MNColor, uppercase: Boolean, size: Int) =
            BadgeModel(if (uppercase) MNString.fromString(text.get(MBApplication.getContext()).uppercase()) else text).apply {
                color = background
                this.textColor = textColor
                this.size = size
            }

        /** The "Ambassador" chip of a member who is one of the network's ambassadors; null for anyone else. */
        @JvmStatic
        fun createAmbassadorBadge(person: Person): BadgeModel? =
            if (person.isAmbassador) BadgeModel(MNString.fromStringRes(R.string.ambassador_badge)) else null

        @JvmStatic
        fun createBasicUnifiedFilter(title: MNString) = BadgeModel(title)
    }
}
