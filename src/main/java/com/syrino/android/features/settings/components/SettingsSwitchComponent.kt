package com.syrino.android.features.settings.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows a [SettingsSwitchModel] as a titled switch; a toggle stores the new state in the model
 * and hands model and state to its onToggled consumer.
 */
class SettingsSwitchComponent(model: SettingsSwitchModel) : BaseComponent<SettingsSwitchComponent, SettingsSwitchModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 22)() as ComponentSettingsSwitchBinding }

    override fun getLayoutResource() = R.layout.component_settings_switch

    override fun onInitializeLayout(view: View) {
        binding.toggle.setOnCheckedChangeListener { _, on ->
            if (on == model.toggled) return@setOnCheckedChangeListener
            model.toggled = on
            model.onToggled?.accept(model, on)
        }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.toggle.setText(model.title)
        binding.toggle.isChecked = model.toggled
    }
}
