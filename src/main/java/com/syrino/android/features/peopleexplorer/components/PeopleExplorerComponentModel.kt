package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** State of a [PeopleExplorerComponent]: the group's people, the one selected, and the space they belong to. */
class PeopleExplorerComponentModel : BaseComponentModel() {
    var peopleList: List<MemberData> = emptyList()
    var selectedAvatar = Avatar("", "", "")
    var owningSpace: Network = Network.current()
}
