package com.syrino.android.ui.adapters.holders

import com.syrino.android.ui.components.recycler.ComponentAdapter

/** The row holder of the component adapters, under the name the list screens use; [C] names the row's component. */
typealias ComponentViewHolder<C> = ComponentAdapter.ComponentHolder
