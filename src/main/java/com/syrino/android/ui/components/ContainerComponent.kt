package com.syrino.android.ui.components

import checklist.ViewBindingLambda
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Stacks child components vertically. Children may be added or removed before or after the view
 * exists; their views follow. [style] picks the background: none, a grey box, a white card, or
 * (CUSTOM) the model's colour and corner radius.
 */
open class ContainerComponent(model: ContainerModel) : BaseComponent<ContainerComponent, ContainerModel>(model) {

    enum class Style { DEFAULT, BOX, CARD, CUSTOM }

    var style = Style.DEFAULT

    val children = mutableListOf<BaseComponent<*, *>>()

    private var fullWidth = false

    private val b by AutoComponentViewBinding(this) { ViewBindingLambda(this, 10)() as ComponentContainerBinding }

    override fun getLayoutResource() = R.layout.component_container

    override fun onInitializeLayout(view: View) {
        children.forEach { b.componentContainer.addView(it.createView(b.componentContainer)) }
    }

    override fun onRenderLayout() {
        if (fullWidth) rootView.layoutParams?.let { it.width = ViewGroup.LayoutParams.MATCH_PARENT }
        val fill = when (style) {
            Style.DEFAULT -> null
            Style.BOX -> MNColor.fillColor
            Style.CARD -> model.backgroundColor ?: MNColor.white
            Style.CUSTOM -> model.backgroundColor
        }
        rootView.background = fill?.let { color ->
            GradientDrawable().apply {
                setColor(color.toColorInt(viewContext))
                val radius = if (style == Style.CUSTOM) model.cornerRadius else R.dimen.pixel_8dp
                if (radius != 0) cornerRadius = viewContext.resources.getDimension(radius)
            }
        }
    }

    /** Renders the children too, so a child that is added again (a recycled row's header) shows its model as it is now. */
    override fun onPopulateView() = children.forEach { it.renderAndPopulate() }

    fun addChild(child: BaseComponent<*, *>) {
        children.add(child)
        if (isViewCreated) b.componentContainer.addView(child.createView(b.componentContainer))
    }

    fun hasChild(child: BaseComponent<*, *>) = children.contains(child)

    fun removeChild(child: BaseComponent<*, *>) {
        if (!children.remove(child)) return
        if (isViewCreated && child.isViewCreated) b.componentContainer.removeView(child.rootView)
    }

    fun clearChildren() {
        children.toList().forEach { removeChild(it) }
    }

    fun setAsFullWidth() {
        fullWidth = true
        renderAndPopulate()
    }

    companion object {
        fun create() = ContainerComponent(ContainerModel())

        fun createBox() = create().apply { style = Style.BOX }

        fun createCard() = create().apply { style = Style.CARD }
    }
}
