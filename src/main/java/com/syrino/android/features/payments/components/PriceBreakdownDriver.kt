package com.syrino.android.features.payments.components

import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Keeps a purchase's price breakdown up to date while its tax is worked out. */
class PriceBreakdownDriver {
    val breakdownModel = BreakdownModel()

    var isTaxBeingCalculated = false
        private set

    fun setIsTaxBeingCalculated(calculating: Boolean) {
        isTaxBeingCalculated = calculating
        breakdownModel.markDirty()
    }

    /** The lines of the breakdown: here the tax. */
    class BreakdownModel : BaseComponentModel() {
        var taxData: TaxData? = null
            private set

        fun setTaxData(data: TaxData) {
            taxData = data
            markDirty()
        }
    }
}
