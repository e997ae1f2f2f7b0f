package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel

/**
 * A feed of one space under its title bar (the space's name; the menu icon opens the drawer), whose title and
 * header take the colours of [primarySpaceContext].
 */
abstract class BaseSpaceFeedFragment : BaseFeedFragment() {
    abstract val primarySpaceContext: Space
    val titleComponent = TitleComponent(TitleModel().apply { setPrimaryLeftAsDrawer() })
    val headerComponent = TitleComponent(TitleModel())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        titleComponent.model.setTitle(primarySpaceContext.name)
        column.addView(titleComponent.createView(column))
        column.addView(super.onCreateView(inflater, column, savedInstanceState), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return column
    }
}
