package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A box holding an image at a fixed aspect ratio. Its view is component_image_box, bound on first use through [ViewBindingLambda] 14. */
class ImageBoxComponent(model: BaseComponentModel) : BaseComponent<ImageBoxComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 14. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 14)() as ComponentImageBoxBinding }

    override fun getLayoutResource() = R.layout.component_image_box

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
