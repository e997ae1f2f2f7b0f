package com.syrino.android.ui.components

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of a navigation row (a settings entry that opens another screen): its title (how many lines
 * it may take), an optional badge, the click event logged when tapped; busy while the screen it
 * opens is being prepared.
 */
class NavigationButtonModel : BaseComponentModel() {
    var title: MNString? = null
    var titleMaxLines = 1
    var badge: BadgeModel? = null
    var clickAnalyticsEventModel: ClickAnalyticsEventModel? = null
}
