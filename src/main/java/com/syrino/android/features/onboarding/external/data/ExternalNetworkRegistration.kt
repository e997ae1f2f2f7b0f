package com.syrino.android.features.onboarding.external.data

import java.io.Serializable

/** The new network (community) a person describes while creating one. */
class ExternalNetworkRegistration : Serializable {
    var name = ""
}
