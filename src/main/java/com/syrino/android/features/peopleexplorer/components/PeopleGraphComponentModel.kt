package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** State of a [PeopleGraphComponent]: a group's title, its people and the one picked (a blank member when none). */
class PeopleGraphComponentModel : BaseComponentModel() {
    var title: String = ""
    var people: List<MemberData> = emptyList()
    var selectedPerson: MemberData = MemberData()
}
