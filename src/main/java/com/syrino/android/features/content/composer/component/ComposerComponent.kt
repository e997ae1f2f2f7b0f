package com.syrino.android.features.content.composer.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** The post composer: the text field a post's content is written in. */
class ComposerComponent(model: ComposerComponentModel) :
    BaseComponent<ComposerComponent, ComposerComponentModel>(model) {
    private lateinit var binding: ComposerComponentBinding

    fun getBinding() = binding

    override fun getLayoutResource() = R.layout.composer_component

    override fun onInitializeLayout(view: View) {
        binding = ComposerComponentBinding.bind(view)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
