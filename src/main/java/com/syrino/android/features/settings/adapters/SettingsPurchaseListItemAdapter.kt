package com.syrino.android.features.settings.adapters

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.components.todo_base.BaseComponent

/** The list of a member's purchases in settings; each body row is a component (a navigation button). */
class SettingsPurchaseListItemAdapter {
    /** The rows under a purchase section's header. */
    class BodyAdapter {
        /** One row, holding the [component] drawn in it. */
        class BodyViewHolder(val component: BaseComponent<*, *>) : RecyclerView.ViewHolder(component.rootView)
    }
}
