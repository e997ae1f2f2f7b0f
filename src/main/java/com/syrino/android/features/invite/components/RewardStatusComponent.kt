package com.syrino.android.features.invite.components

import android.view.View
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentRewardStatusBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.app.models.strings.MNString

/**
 * The status of an invite reward (earned, pending...): [status].
 */
class RewardStatusComponent(val status: MNString) : BaseComponent<RewardStatusComponent, BaseComponentModel>(BaseComponentModel()) {
    private val binding by lazy { ViewBindingProvider(this, 11)() as ComponentRewardStatusBinding }

    override fun getLayoutResource() = R.layout.component_reward_status

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.root.text = status.get(viewContext)
    }
}
