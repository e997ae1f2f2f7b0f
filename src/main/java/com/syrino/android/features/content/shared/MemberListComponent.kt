package com.syrino.android.features.content.shared

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One member row of a member list. Its view is component_member_list_item; it is bound on first use through [ViewBindingProvider] 9. */
class MemberListComponent(model: BaseComponentModel) : BaseComponent<MemberListComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 9. */
    val binding by lazy { ViewBindingProvider(this, 9)() as ComponentMemberListItemBinding }

    override fun getLayoutResource() = R.layout.component_member_list_item

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
