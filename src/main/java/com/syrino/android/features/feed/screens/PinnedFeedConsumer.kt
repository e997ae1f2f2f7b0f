/*
 * Handles taps on the pinned feed's title gutters, with the reaction picked by the integer type.
 * Type 0 scrolls the fragment's feed back to the top, and every other value opens the pinned-type
 * settings web page for the fragment's space. The space, pinType and feed component are all read
 * from the held fragment when the tap arrives.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable

class PinnedFeedConsumer constructor(val pinnedFeedFragment: PinnedFeedFragment, val type: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(item: Any) {
        when (type) {
            0 -> {
                val it = item as TextGutterModel
                pinnedFeedFragment.getFeedComponent().scrollToTop()
            }
            else -> {
                val it = item as IconGutterModel
                val navigator = WebUiNavigator.inSpace(pinnedFeedFragment.space)
                // The page title is the settings_template string filled in with the space's name.
                val title = MNString.fromStringRes(R.string.settings_template, pinnedFeedFragment.space.name)
                navigator.custom(title, WebUrls.pinnedTypeSettings(pinnedFeedFragment.space, pinnedFeedFragment.pinType)).show()
            }
        }
    }// end acceptThrows(Object)
}
