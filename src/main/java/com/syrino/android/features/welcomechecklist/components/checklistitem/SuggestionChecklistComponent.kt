package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A suggested step of the welcome checklist. Its view is component_suggestion_checklist, bound on first use through [ViewBindingLambda] 0. */
class SuggestionChecklistComponent(model: BaseComponentModel) : BaseComponent<SuggestionChecklistComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 0. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 0)() as ComponentSuggestionChecklistBinding }

    override fun getLayoutResource() = R.layout.component_suggestion_checklist

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
