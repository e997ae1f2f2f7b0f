package com.syrino.android.features.hashtags.components

import android.view.View
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentHashtagListItemBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A row of a hashtag list showing [hashtag] with its leading "#".
 */
class HashtagListItemComponent(val hashtag: String) : BaseComponent<HashtagListItemComponent, BaseComponentModel>(BaseComponentModel()) {
    private val binding by lazy { ViewBindingProvider(this, 8)() as ComponentHashtagListItemBinding }

    override fun getLayoutResource() = R.layout.component_hashtag_list_item

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.root.text = viewContext.getString(R.string.hashtag_label, hashtag)
    }
}
