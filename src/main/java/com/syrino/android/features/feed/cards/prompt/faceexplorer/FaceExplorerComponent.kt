package com.syrino.android.features.feed.cards.prompt.faceexplorer

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The face-explorer prompt card of the feed. Its view is feed_card_face_explore_layout; it is bound on first use through [ViewBindingProvider] 28. */
class FaceExplorerComponent(model: BaseComponentModel) : BaseComponent<FaceExplorerComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 28. */
    val binding by lazy { ViewBindingProvider(this, 28)() as FeedCardFaceExploreLayoutBinding }

    override fun getLayoutResource() = R.layout.feed_card_face_explore_layout

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
