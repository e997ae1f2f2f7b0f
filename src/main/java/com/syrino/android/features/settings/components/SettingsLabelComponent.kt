/*
 * Fills a read-only settings row from its model. The layout resource supplies the views, and each
 * populate pass copies the model's title string resource and value text into them; initializing
 * and rendering do nothing.
 */
package com.syrino.android.features.settings.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows a [SettingsLabelModel]: the row's title and its value. */
class SettingsLabelComponent(model: SettingsLabelModel) : BaseComponent<SettingsLabelComponent, SettingsLabelModel>(model) {

    /**
     * The cast throws if the provider returns anything other than a ComponentSettingsLabelBinding.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 20)() as ComponentSettingsLabelBinding }

    override fun getLayoutResource() = R.layout.component_settings_label

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.setText(model.title)
        // A changed value appears only after the next populate pass.
        binding.value.text = model.value
    }
}
