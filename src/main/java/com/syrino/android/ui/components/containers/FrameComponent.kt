package com.syrino.android.ui.components.containers

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A frame holding other views. Its view is component_frame, bound on first use through [ViewBindingLambda] 28. */
class FrameComponent(model: BaseComponentModel) : BaseComponent<FrameComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 28. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 28)() as ComponentFrameBinding }

    override fun getLayoutResource() = R.layout.component_frame

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
