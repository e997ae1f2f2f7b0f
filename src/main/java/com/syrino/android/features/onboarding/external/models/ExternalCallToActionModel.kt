package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.models.strings.MNString

/** A call-to-action button of an onboarding alert: its title, the click it logs and what it does. */
class ExternalCallToActionModel(
    val title: MNString,
    val clickEventModel: ClickAnalyticsEventModel? = null,
    val clickCallback: () -> Unit,
) {
    fun onClick() {
        clickEventModel?.logEvent()
        clickCallback()
    }
}
