package com.syrino.android.ui.components.todo_base

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.CompositeContainerBinding

/**
 * A component made of other components: [onSetupComponents] adds them (once the view exists) and
 * they are stacked vertically in the composite's container.
 */
abstract class BaseCompositeComponent<C : BaseCompositeComponent<C, M>, M : BaseComponentModel>(model: M) :
    BaseComponent<C, M>(model) {

    private val components = mutableListOf<BaseComponent<*, *>>()

    // The binding is made lazily from the root view.
    private val b by lazy { CompositeContainerBinding.bind(rootView) }

    abstract fun onSetupComponents()

    override fun getLayoutResource() = R.layout.composite_container

    override fun onInitializeLayout(view: View) {
        onSetupComponents()
    }

    override fun onPopulateView() = Unit

    fun addComponent(component: BaseComponent<*, *>) {
        components.add(component)
        b.compositeContainer.addView(component.createView(b.compositeContainer))
    }

    fun clearAllComponents() {
        components.clear()
        b.compositeContainer.removeAllViews()
    }

    companion object {
        /** Runs [block] with animations off: the legacy components animate nothing, so it just runs. */
        fun doWhileAnimationsDisabled(block: () -> Any?) {
            block()
        }
    }
}
