package com.syrino.android.features.content.shared

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A promotional card. Its view is component_promo_card; it is bound on first use through [ViewBindingProvider] 13. */
class PromoCardComponent(model: BaseComponentModel) : BaseComponent<PromoCardComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 13. */
    val binding by lazy { ViewBindingProvider(this, 13)() as ComponentPromoCardBinding }

    override fun getLayoutResource() = R.layout.component_promo_card

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit

    /** Puts the card back in its hidden start state, ready to animate in. */
    fun resetState() {
        if (isViewCreated) rootView.alpha = 0f
    }

    /** Fades the card in; [onShown] runs once it is fully shown. */
    fun animateIn(onShown: MNAction) {
        if (!isViewCreated) return onShown.run()
        rootView.animate().alpha(1f).withEndAction { onShown.run() }.start()
    }
}
