/*
 * Binds a NavigationButtonModel to the component_navigation_button layout in three steps. The
 * click listener is set once on the root view. Badge and spinner visibility follow the model's
 * badge and busy flag, and the title, its line limit and the badge contents are filled from the
 * model. The listener reads the model when the tap happens, so a busy flag set later still blocks
 * taps.
 */
package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentNavigationButtonBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A navigation row: title, optional badge and a spinner while busy. A tap logs the model's click
 * event and hands the model to [onClick]; taps are ignored while busy.
 */
class NavigationButtonComponent(model: NavigationButtonModel, private val onClick: MNConsumer<Any>?) :
    BaseComponent<NavigationButtonComponent, NavigationButtonModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 18)() as ComponentNavigationButtonBinding }

    override fun getLayoutResource() = R.layout.component_navigation_button

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener {
            // This check comes before logging, so a tap while busy neither logs the click event
            // nor reaches onClick.
            if (model.isBusy) return@setOnClickListener
            model.clickAnalyticsEventModel?.logEvent()
            MNCallback.safeInvoke(onClick, model)
        }
    }

    override fun onRenderLayout() {
        binding.badge.visibility = if (model.badge == null) View.GONE else View.VISIBLE
        binding.spinner.visibility = if (model.isBusy) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        binding.title.text = model.title?.get(viewContext).orEmpty()
        binding.title.maxLines = model.titleMaxLines
        binding.badge.setBadgeModel(model.badge)
    }
}
