package com.syrino.android.features.profile.screens

import android.widget.ProgressBar
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Base of the profile screens: a title bar that goes back, and a main container at the top of the
 * body that the screen clears and refills as its member loads, showing a spinner while it waits.
 */
abstract class BaseProfileFragment<T : BaseProfileFragment<T>> : FullComponentFragment() {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val mainContainer = ContainerComponent(ContainerModel())

    override fun onSetupComponents() {
        titleComponent.attachToFragment(this)
        addBodyComponent(mainContainer)
    }

    /** Empties the main container (its spinner too). */
    fun clearMainContainer() = mainContainer.clearChildren()

    /** Shows a spinner in the main container until it is cleared. */
    fun addSpinnerPlaceholder() {
        val spinner = ViewComponent(ProgressBar(requireContext()))
        spinner.horizontalAlignment = 1
        mainContainer.addChild(spinner)
    }
}
