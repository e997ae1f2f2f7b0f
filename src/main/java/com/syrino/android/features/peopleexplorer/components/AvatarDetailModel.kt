package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * State of an [AvatarDetailComponent]: the member shown (a blank avatar until one is chosen), the
 * space they are shown in, and the analytics events its avatar, chat (primary), view-profile
 * (secondary) and invite controls log.
 */
class AvatarDetailModel : BaseComponentModel() {
    var avatar = Avatar("", "", "")
    var owningSpace: Network? = null
    var avatarClickAnalyticsEventModel: ClickAnalyticsEventModel? = null
    var primaryButtonClickAnalyticsEventModel: ClickAnalyticsEventModel? = null
    var secondaryButtonClickAnalyticsEventModel: ClickAnalyticsEventModel? = null
    var inviteButtonShareAnalyticsEventModel: ShareAnalyticsEventModel? = null
}
