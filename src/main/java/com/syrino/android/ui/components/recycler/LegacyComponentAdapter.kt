package com.syrino.android.ui.components.recycler

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.syrino.android.data.contracts.IndexablePageableModel

/**
 * A [ComponentAdapter] tied to a screen's lifecycle (its pages are fetched in the screen's
 * scope) whose footer row can be shown or hidden.
 */
class LegacyComponentAdapter<T>(owner: LifecycleOwner, data: IndexablePageableModel<T>, context: Context) :
    ComponentAdapter<T>(owner.lifecycleScope, data, context) {

    /** Shows or hides the footer row. */
    fun toggleFooterVisibility(visible: Boolean) {
        footer.model.toggleGone(!visible)
    }

    companion object {
        @JvmStatic
        fun <T> create(owner: LifecycleOwner, data: IndexablePageableModel<T>, context: Context) =
            LegacyComponentAdapter(owner, data, context)
    }
}
