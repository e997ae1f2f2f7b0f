package com.syrino.android.features.content.polls.components

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollChoiceBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One choice of a poll. Its view is component_poll_choice; it is bound on first use through [ViewBindingProvider] 2. */
class PollChoiceComponent(model: BaseComponentModel) : BaseComponent<PollChoiceComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 2. */
    val binding by lazy { ViewBindingProvider(this, 2)() as ComponentPollChoiceBinding }

    override fun getLayoutResource() = R.layout.component_poll_choice

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
