package com.syrino.android.features.onboarding.external.screens.searchnetwork

import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A network found by the onboarding network search. */
class ExternalSearchNetworkResultModel(val result: NetworkData) : BaseComponentModel()
