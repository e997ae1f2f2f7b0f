package com.syrino.android.features.peopleexplorer.components

import app.binding.ComponentBindingLambda
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.views.BadgeView

/** The people explorer as a stack: a badge over the explorer card ([PeopleExplorerComponent]) of the same model. */
class PeopleExplorerComposite(model: PeopleExplorerComponentModel) :
    BaseCompositeComponent<PeopleExplorerComposite, PeopleExplorerComponentModel>(model) {

    @Suppress("UNCHECKED_CAST")
    val badgeComponent by lazy { ComponentBindingLambda(this, 29)() as ViewComponent<BadgeView> }
    val explorerComponent = PeopleExplorerComponent(model)

    override fun onSetupComponents() {
        addComponent(badgeComponent)
        addComponent(explorerComponent)
    }

    override fun onRenderLayout() = Unit
}
