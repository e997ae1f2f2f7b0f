package com.syrino.android.features.peopleexplorer.views.fragments

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * Shows each generated segment of the member directory as a card: the segment's title over the
 * names of the members in it.
 */
class PeopleExplorerListFragmentComponentBinder : ComponentBinder<GeneratedSegmentData>() {

    override fun canBind(data: GeneratedSegmentData) = true

    override fun createComponent(): BaseComponent<*, *> = ContainerComponent.createCard().apply {
        addChild(TextComponent.create(MNString.EMPTY, TextStyle.TEXT_STYLE_3_MEDIUM))
        addChild(TextComponent.create(MNString.EMPTY, TextStyle.TEXT_STYLE_3_REGULAR).withTopMarginRes(R.dimen.pixel_8dp))
        withDefaultHorizontalMargins()
        withTopMarginRes(R.dimen.pixel_16dp)
    }

    override fun populateComponent(component: BaseComponent<*, *>, data: GeneratedSegmentData) {
        val (title, members) = (component as ContainerComponent).children.map { it as TextComponent }
        title.model.setText(MNString.fromString(data.title)).markDirty()
        members.model.setText(MNString.fromString(data.members.joinToString(", ") { it.fullName })).markDirty()
    }
}
