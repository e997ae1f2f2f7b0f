package com.syrino.android.features.payments.components

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A card offering a [bundle] for sale: its name and how many plans it has; a tap opens it. */
class BundleCardModel(val bundle: BundleData, val onClicked: () -> Unit) : BaseComponentModel()
