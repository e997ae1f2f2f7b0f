/*
 * Hosts up to three child components in left, center and right frames of one layout and sizes them
 * across its width. A child assigned before the view exists is only stored, and onInitializeLayout
 * later adds every stored child to its frame. A child assigned afterwards replaces the frame's
 * content at once. onPopulateView copies the layout's constraints into a ConstraintSet, lets
 * SplitWeightUpdater change it, and applies it back, so new weights take effect on each populate.
 */
package com.syrino.android.ui.components.containers

import checklist.ViewBindingLambda
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.SplitWeightUpdater
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Lays up to three components out side by side (left, center, right) in a ConstraintLayout chain;
 * the model's weight gives each column its share of the width. [verticalAlignment] places the
 * columns at the top (0), center (1) or bottom (2).
 */
class HorizontalSplitContainerComponent(model: HorizontalSplitContainerModel) :
    BaseComponent<HorizontalSplitContainerComponent, HorizontalSplitContainerModel>(model) {

    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 29)() as ComponentSplitContainerBinding }

    /**
     * Read only by updateViewWeight as a vertical bias of verticalAlignment / 2: 0 gives bias 0, 1
     * gives 0.5 and 2 gives 1.
     */
    var verticalAlignment = 0

    var leftComponent: BaseComponent<*, *>? = null
        /**
         * The JVM name keeps this setter from clashing with setLeftComponent below, which has the
         * same parameter and differs only in its return type. The center and right setters are
         * renamed the same way.
         */
        @JvmName("assignLeftComponent") set(value) {
            field = value
            place(value) { binding.leftComponentContainer }
        }

    var centerComponent: BaseComponent<*, *>? = null
        @JvmName("assignCenterComponent") set(value) {
            field = value
            place(value) { binding.centerComponentContainer }
        }

    var rightComponent: BaseComponent<*, *>? = null
        @JvmName("assignRightComponent") set(value) {
            field = value
            place(value) { binding.rightComponentContainer }
        }

    /**
     * Returns this, so the three slots can be set in one chained call.
     */
    fun setLeftComponent(component: BaseComponent<*, *>?) = apply { leftComponent = component }

    fun setCenterComponent(component: BaseComponent<*, *>?) = apply { centerComponent = component }

    fun setRightComponent(component: BaseComponent<*, *>?) = apply { rightComponent = component }

    override fun getLayoutResource() = R.layout.component_split_container

    /**
     * Adds the children that were assigned before the view existed, since place skipped them then.
     */
    override fun onInitializeLayout(view: View) {
        place(leftComponent) { binding.leftComponentContainer }
        place(centerComponent) { binding.centerComponentContainer }
        place(rightComponent) { binding.rightComponentContainer }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val constraintSet = ConstraintSet()
        // Cloning first keeps every constraint the layout already has, so only the changes made by
        // SplitWeightUpdater differ when the set is applied.
        constraintSet.clone(binding.root)
        SplitWeightUpdater(this).invoke(constraintSet)
        constraintSet.applyTo(binding.root)
    }

    /** Gives [view] the [weight] share of the chain's width, or its content's width for weight 0. */
    fun updateViewWeight(constraintSet: ConstraintSet, view: View, weight: Float) {
        // A positive weight lets the chain share out the width, so weights 1 and 2 split the free
        // space one third to two thirds. Weight 0 leaves the column at the width of its content.
        constraintSet.constrainWidth(view.id, if (weight > 0f) ConstraintSet.MATCH_CONSTRAINT else ConstraintSet.WRAP_CONTENT)
        constraintSet.setHorizontalWeight(view.id, weight)
        constraintSet.setVerticalBias(view.id, verticalAlignment / 2f)
    }

    private fun place(component: BaseComponent<*, *>?, container: () -> FrameLayout) {
        // Before the view exists there is no frame to fill, so the child is only stored.
        if (!isViewCreated) return
        val frame = container()
        // Clearing first stops a replaced child from stacking on the old one, and a null component
        // leaves the frame empty.
        frame.removeAllViews()
        component?.let { frame.addView(it.createView(frame)) }
    }
}
