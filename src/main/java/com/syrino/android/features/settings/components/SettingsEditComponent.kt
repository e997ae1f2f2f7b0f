package com.syrino.android.features.settings.components

import binding.ViewBindingProvider
import android.view.View
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import settings.SettingsClickListener
import settings.SettingsEditListener

/** Shows a settings text field: its value, or while editing a text box with Save and Cancel. */
class SettingsEditComponent(model: SettingsEditModel) : BaseComponent<SettingsEditComponent, SettingsEditModel>(model) {
    lateinit var binding: ComponentSettingsEditBinding
    var isEditing = false
        private set
    /** True while the component itself fills the text box, so the text is not taken as typed. */
    var isSettingText = false
        private set

    override fun getLayoutResource() = R.layout.component_settings_edit

    override fun onInitializeLayout(view: View) {
        binding = ViewBindingProvider(this, 19)() as ComponentSettingsEditBinding
        binding.editButton.setOnClickListener(SettingsClickListener(this, 0))
        binding.saveButton.setOnClickListener(SettingsClickListener(this, 1))
        binding.cancelButton.setOnClickListener(SettingsClickListener(this, 2))
        binding.inputEdit.doAfterTextChanged { SettingsEditListener<Any>(this, 0).accept(it.toString()) }
    }

    fun startEditing() {
        isEditing = true
        isSettingText = true
        binding.inputEdit.setText(model.value)
        isSettingText = false
        model.signalTextChanged(model.value)
        renderAndPopulate()
    }

    /** Leaves edit mode; [saved] says whether the typed value was saved. */
    fun finishEditing(saved: Boolean) {
        isEditing = false
        renderAndPopulate()
    }

    override fun onRenderLayout() {
        val editing = if (isEditing) View.VISIBLE else View.GONE
        binding.inputEdit.visibility = editing
        binding.saveButton.visibility = editing
        binding.cancelButton.visibility = editing
        binding.valueText.visibility = if (isEditing) View.GONE else View.VISIBLE
        binding.saveButton.isEnabled = !model.isBusy
    }

    override fun onPopulateView() {
        binding.labelText.setText(model.title)
        binding.valueText.text = model.value
    }
}
