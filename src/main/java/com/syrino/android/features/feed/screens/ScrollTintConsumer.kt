package com.syrino.android.features.feed.screens

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.ViewHelper
import java.io.Serializable

// This handles both changing the container background selection and enforcing
// the minimum tint/shade overlay.
class ScrollTintConsumer(val fragment: PostDetailFragment, val useTint: Boolean) : MNTriConsumer<Any?, Any?, Any?>, Serializable {
    override fun accept(arg0: Any?, arg1: Any?, arg2: Any?) {

        // The scroll values in arg1 and arg2 are cast but not read. The ratio comes from the
        // fragment's recycler and layout manager.
        val model = arg0 as RecyclerModel?
        val firstItemIndex: Int? = arg1 as Int?
        val firstItemOffset: Int? = arg2 as Int?

        // If the first visible item is the header,
        // find the ratio of its scrolled offset to its total height to evaluate the tint alpha:
        val tintRatio: Float =
            if ((fragment.layoutManagerLazy.value as LinearLayoutManager).findFirstVisibleItemPosition() > 0) {
                // Once the header is scrolled out of view, the ratio is pinned at the 0.7 maximum.
                0.7f
            } else {
                (fragment.recyclerComponent.recycler.computeVerticalScrollOffset().toFloat() / (fragment.headerHeightLazy.value as Number).toInt()).coerceIn(if (useTint) { 0.3f } else { 0.0f }, (0.7f))
            }

        // Tint mode sets a theme-dependent color's alpha to the ratio. Otherwise the button color
        // is blended toward white or black by the ratio, depending on isButtonColorLight.
        if (useTint) {
            fragment.withContainerBackgroundTint(ViewHelper.adjustColorAlpha(fragment.resolveColor(ifDarkLight(R.color.black, R.color.semantic_placeholder)), tintRatio))
        } else {
            fragment.withContainerBackgroundColor(ViewHelper.blendColors(fragment.getPostCard().contextTheme.buttonColor.get(fragment), fragment.resolveColor(if (fragment.getPostCard().contextTheme.isButtonColorLight) { R.color.white } else { R.color.black }), tintRatio))
        }
    }
}
