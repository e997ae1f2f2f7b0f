/*
 * Holds one notification row: a fresh preview card model and the component that renders it.
 */
package com.syrino.android.features.notifications.screens

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import app.notifications.callbacks.NotificationListAdapter

class `NotificationFragment$RecyclerViewAdapter$ViewHolder`(
    adapter: NotificationListAdapter,
    view: View,
) : RecyclerView.ViewHolder(view) {

    val viewModel = ItemPreviewCardModel()
    val itemComponent = ItemPreviewCardComponent(viewModel)

    init {
        // Attaches the card to this row view once, when the holder is built, using the owning
        // fragment's layout inflater reached through the adapter.
        itemComponent.attachRootView(view, adapter.fragment.layoutInflater)
    }
}
