/*
 * Wraps one custom link as a click callback that posts a ShowCustomLink effect with the link's
 * URL, which the fragment then opens.
 */
package com.syrino.android.features.drawer.pages

import com.syrino.android.data.json.space.CustomLinkData
import drawer.ui.ViewModelActionLambda

class ShowCustomLinkClickHandler(
    private val viewModel: NavigationDrawerViewModel,
    private val linkData: CustomLinkData,
) : () -> Unit {
    /**
     * Assigning value replaces whatever effect is pending, without merging with it.
     */
    override fun invoke() {
        // Handle the URL click
        viewModel.sideEffect.value = SideEffect.ShowCustomLink(
            linkUrl = linkData.url,
            onComplete = ViewModelActionLambda(viewModel, 3)
        )
    }
}
