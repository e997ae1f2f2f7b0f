package com.syrino.android.features.content.shared

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import coil.load
import coil.transform.CircleCropTransformation
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A row of overlapping avatars. Its view is component_stacked_avatar; it is bound on first use through [ViewBindingProvider] 14. */
class StackedAvatarComponent(model: BaseComponentModel) : BaseComponent<StackedAvatarComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 14. */
    val binding by lazy { ViewBindingProvider(this, 14)() as ComponentStackedAvatarBinding }

    override fun getLayoutResource() = R.layout.component_stacked_avatar

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.onClickHandler?.invoke(it) }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val urls = (model as? StackedAvatarModel)?.avatarUrls ?: return
        val row = rootView as ViewGroup
        row.removeAllViews()
        val size = viewContext.resources.getDimensionPixelSize(R.dimen.pixel_75dp)
        urls.forEach { url -> row.addView(ImageView(viewContext).apply { load(url) { transformations(CircleCropTransformation()) } }, size, size) }
    }
}
