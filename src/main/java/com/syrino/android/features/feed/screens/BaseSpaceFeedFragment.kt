package com.syrino.android.features.feed.screens

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel

/** A feed of one space, whose title and header take the colours of [primarySpaceContext]. */
abstract class BaseSpaceFeedFragment : BaseFeedFragment() {
    abstract val primarySpaceContext: Space
    val titleComponent = TitleComponent(TitleModel())
    val headerComponent = TitleComponent(TitleModel())
}
