/*
 * Rebuilds the attendee row from scratch each time it populates: the old child components are
 * cleared first, and when a pageable model is set, its items' names become a single text
 * component.
 */
package com.syrino.android.features.feed.components.events

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/**
 * An event card's attendee row: the names of the attendees of occurrence [currentInstanceIndex]
 * from [pageableModel] (its avatars), drawn again by [onPopulateView].
 */
class EventComposite(model: EventInfoModel) : BaseCompositeComponent<EventComposite, EventInfoModel>(model) {
    var pageableModel: LegacyIndexablePageableModel? = null
    var currentInstanceIndex = 0

    override fun onSetupComponents() = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        clearAllComponents()
        // With no pageable model the row stays empty, because the clear has already run.
        val avatars = pageableModel ?: return
        // Each item is cast to Avatar and the names are joined with ", ": names "x" and "y" give
        // "x, y", and a count of 0 gives empty text.
        val names = (0 until avatars.count).joinToString { (avatars.getItem(it) as Avatar).name }
        addComponent(TextComponent(TextModel().setText(MNString.fromString(names))))
    }
}
