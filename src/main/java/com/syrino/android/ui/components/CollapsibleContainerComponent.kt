package com.syrino.android.ui.components

import checklist.ViewBindingLambda
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.features.profile.screens.SwitchAction
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A header with a body below that expands and collapses ([CollapsibleContainerModel]); tapping the
 * header toggles it. [header] is drawn in the header slot, [body] in the expanded container.
 */
class CollapsibleContainerComponent(
    model: CollapsibleContainerModel,
    private val header: BaseComponent<*, *>,
    private val body: BaseComponent<*, *>
) : BaseComponent<CollapsibleContainerComponent, CollapsibleContainerModel>(model) {

    lateinit var b: ComponentCollapsibleContainerBinding
        private set

    override fun getLayoutResource() = R.layout.component_collapsible_container

    override fun onInitializeLayout(view: View) {
        b = ViewBindingLambda(this, 9)() as ComponentCollapsibleContainerBinding
        b.headerContainer.addView(header.createView(b.headerContainer))
        b.expandedContainer.addView(body.createView(b.expandedContainer))
        b.headerContainer.setOnClickListener { model.toggleExpanded() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = SwitchAction(this, 16).run()

    /** Draws the header again (its state may show expanded or collapsed). */
    fun reRenderHeader() = header.renderAndPopulate()
}
