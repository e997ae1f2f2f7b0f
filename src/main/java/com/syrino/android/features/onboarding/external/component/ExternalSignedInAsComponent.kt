/*
 * Inflates component_signed_in_as through a view binding. On each render the style's colour
 * resources are resolved against the view context. Populating fills the model's email into the
 * formatted "signed in as" string.
 */
package com.syrino.android.features.onboarding.external.component

import app.binding.ComponentBindingLambda
import android.view.View
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSignedInAsBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** "Signed in as <email>" with a Sign out action; a tap runs the model's handler. */
class ExternalSignedInAsComponent(model: ExternalSignedInAsModel) :
    BaseComponent<ExternalSignedInAsComponent, ExternalSignedInAsModel>(model) {

    private val b by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 10)() as ComponentSignedInAsBinding }

    override fun getLayoutResource() = R.layout.component_signed_in_as

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        // The colours are resolved on every render, so swapping the model's componentStyle takes
        // effect on the next render.
        b.signedInAsText.setTextColor(ContextCompat.getColor(viewContext, model.componentStyle.textColorRes))
        b.signOutText.setTextColor(ContextCompat.getColor(viewContext, model.componentStyle.actionColorRes))
    }

    override fun onPopulateView() {
        // An empty email still shows the template, with "" in place of the address.
        b.signedInAsText.text = viewContext.getString(R.string.signed_in_as_email, model.email)
    }
}
