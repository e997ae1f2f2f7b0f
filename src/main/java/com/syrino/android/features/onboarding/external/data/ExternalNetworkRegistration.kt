package com.syrino.android.features.onboarding.external.data

import com.syrino.android.data.models.SelectableCategory
import java.io.Serializable

/** The new network (community) a person describes while creating one. */
class ExternalNetworkRegistration : Serializable {
    var name = ""
    /** The categories offered (from the API's onboarding data); the ticked ones describe the network. */
    val categories = mutableListOf<SelectableCategory>()
}
