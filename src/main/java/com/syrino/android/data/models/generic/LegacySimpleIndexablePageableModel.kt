package com.syrino.android.data.models.generic

import com.syrino.android.data.contracts.LegacyIndexablePageableModel

/** A list already in memory for legacy components: it is loaded from the start and never pages. */
class LegacySimpleIndexablePageableModel<T>(private val items: List<T>) : LegacyIndexablePageableModel {
    override val count: Int get() = items.size
    override val isFetched = true
    override fun getItem(index: Int): T = items[index]
}
