package com.syrino.android.features.peopleexplorer.views.fragments

import com.syrino.android.R
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponentModel
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponentModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Shows each generated segment of the member directory as a card: a people graph (the segment's
 * title over its members' names) above a people explorer card (the selected member's details and
 * an avatar bar of the segment). A reused card starts without a pick in the graph and with the
 * segment's first member selected in the explorer.
 */
class PeopleExplorerListFragmentComponentBinder : ComponentBinder<GeneratedSegmentData>() {

    override fun canBind(data: GeneratedSegmentData) = true

    override fun createComponent(): BaseComponent<*, *> = ContainerComponent.create().apply {
        addChild(PeopleGraphComponent(PeopleGraphComponentModel()))
        addChild(PeopleExplorerComponent(PeopleExplorerComponentModel()))
        withDefaultHorizontalMargins()
        withTopMarginRes(R.dimen.pixel_16dp)
    }

    override fun populateComponent(component: BaseComponent<*, *>, data: GeneratedSegmentData) {
        val children = (component as ContainerComponent).children
        (children[0].model as PeopleGraphComponentModel).apply {
            title = data.title
            people = data.members
            selectedPerson = MemberData()
            markDirty()
        }
        (children[1].model as PeopleExplorerComponentModel).apply {
            peopleList = data.members
            selectedAvatar = data.members.firstOrNull()?.let { Avatar.createForPerson(it) } ?: Avatar("", "", "")
            markDirty()
        }
    }
}
