package com.syrino.android.features.payments.screens

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.fragments.MBFragment

/** Tells the member their subscription to [space] expired and offers to renew it; a paid renewal opens the space. */
class ExpiredSubscriptionPopup : MBFragment() {
    lateinit var space: OwnableSpace

    companion object {
        @JvmStatic
        fun create(space: OwnableSpace) = ExpiredSubscriptionPopup().also { it.space = space }
    }
}
