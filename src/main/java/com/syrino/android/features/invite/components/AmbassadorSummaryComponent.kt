package com.syrino.android.features.invite.components

import android.view.View
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAmbassadorSummaryBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.app.models.strings.MNString

/**
 * The summary line of an ambassador (a member who invites others): [summary].
 */
class AmbassadorSummaryComponent(val summary: MNString) : BaseComponent<AmbassadorSummaryComponent, BaseComponentModel>(BaseComponentModel()) {
    private val binding by lazy { ViewBindingProvider(this, 9)() as ComponentAmbassadorSummaryBinding }

    override fun getLayoutResource() = R.layout.component_ambassador_summary

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.root.text = summary.get(viewContext)
    }
}
