package com.syrino.android.features.profile.components

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A row of the profile's link editor: a field holding the personal link's address. */
class LinkEditComponent(model: LinkEditModel) : BaseComponent<LinkEditComponent, LinkEditModel>(model) {

    private val field: EditText get() = rootView as EditText

    /** The address typed in the field, or empty before the field is built. */
    fun getInputText(): String = if (isViewCreated) field.text.toString() else ""

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = EditText(parent.context)

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        model.resolvedLink?.let { if (field.text.toString() != it.url) field.setText(it.url) }
    }
}
