package com.syrino.android.features.feed.screens

import androidx.core.os.bundleOf
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** A space's pinned section (smallest version for the deep-link routes): the pinned type as title. */
class PinnedFeedFragment : FullComponentFragment() {
    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(requireArguments().getString(ARG_TYPE)) }))
    }

    companion object {
        private const val ARG_SPACE = "space_id"
        private const val ARG_TYPE = "pinned_type"

        @JvmStatic
        fun create(space: OwnableSpace, pinnedType: String) =
            PinnedFeedFragment().apply { arguments = bundleOf(ARG_SPACE to space.id, ARG_TYPE to pinnedType) }
    }
}
