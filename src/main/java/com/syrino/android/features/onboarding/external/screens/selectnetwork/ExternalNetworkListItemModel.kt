package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A row of the network chooser: one of the member's networks, or ([network] null) the "add a network" row. */
class ExternalNetworkListItemModel(val network: NetworkData?, val onClicked: () -> Unit) : BaseComponentModel()
