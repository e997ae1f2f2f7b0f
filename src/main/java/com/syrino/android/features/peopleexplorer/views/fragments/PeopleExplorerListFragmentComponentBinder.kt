package com.syrino.android.features.peopleexplorer.views.fragments

import com.syrino.android.R
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponentModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Shows each generated segment of the member directory as a people graph: the segment's title over
 * its members' names. A reused card starts without a pick.
 */
class PeopleExplorerListFragmentComponentBinder : ComponentBinder<GeneratedSegmentData>() {

    override fun canBind(data: GeneratedSegmentData) = true

    override fun createComponent(): BaseComponent<*, *> = PeopleGraphComponent(PeopleGraphComponentModel()).apply {
        withDefaultHorizontalMargins()
        withTopMarginRes(R.dimen.pixel_16dp)
    }

    override fun populateComponent(component: BaseComponent<*, *>, data: GeneratedSegmentData) {
        (component.model as PeopleGraphComponentModel).apply {
            title = data.title
            people = data.members
            selectedPerson = MemberData()
            markDirty()
        }
    }
}
