package com.syrino.android.features.payments.screens

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.fragments.MBFragment

/** Lists the products of [bundle]; choosing [plan] buys it or, for a free or non-paid bundle, joins it. */
class ProductListPopup : MBFragment() {
    lateinit var bundle: BundleData
    lateinit var plan: PlanData
}
