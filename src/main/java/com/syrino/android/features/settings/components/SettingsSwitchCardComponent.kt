/*
 * Draws a switch card from its model on each populate: the title and description come from string
 * resources, and the checked state comes from getToggled(). No listener is attached, so flipping
 * the switch never changes the model.
 */
package com.syrino.android.features.settings.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows a [SettingsSwitchCardModel]: a titled switch with its description under it. */
class SettingsSwitchCardComponent(model: SettingsSwitchCardModel) : BaseComponent<SettingsSwitchCardComponent, SettingsSwitchCardModel>(model) {

    /**
     * The cast throws if the provider returns another binding type.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 21)() as ComponentSettingsSwitchCardBinding }

    override fun getLayoutResource() = R.layout.component_settings_switch_card

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.toggle.setText(model.title)
        // Set from the model on every populate, so a redraw undoes any flip the user made on
        // screen.
        binding.toggle.isChecked = model.getToggled()
        binding.description.setText(model.description)
    }
}
