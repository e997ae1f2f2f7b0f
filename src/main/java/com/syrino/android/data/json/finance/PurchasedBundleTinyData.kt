package com.syrino.android.data.json.finance

/** A bought bundle as purchase lists send it: id and name. */
class PurchasedBundleTinyData {
    var id: Long = 0
    var name: String = ""
}
