/*
 * Shows the start-new-chat view from its layout resource, with views bound lazily through the
 * binding delegate. Populate and initialize do nothing. Rendering only gives the title text a
 * white regular text style.
 */
package com.syrino.android.features.chat.component.start

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentStartNewChatBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class StartNewChatComponent(model: StartNewChatModel) :
    BaseComponent<StartNewChatComponent, StartNewChatModel>(model)
{
    private val b by AutoComponentViewBinding(this) { ComponentStartNewChatBinding.bind(it) }

    override fun getLayoutResource() = R.layout.component_start_new_chat

    override fun onPopulateView() = Unit

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        b.titleText.apply {
            setTextAppearance(R.style.TextStyle3_White_Regular)
        }
    }

}
