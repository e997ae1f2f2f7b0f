package com.syrino.android.features.content.shared

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The state of a comment composer bar: busy (its "Post" button off) while a comment is being sent,
 * and the screen its analytics events name.
 */
class ComposerBarModel : BaseComponentModel() {
    val analyticsContext = AnalyticsContext()
}
