package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName

/** An invoice of the member's payments: where its page can be opened. */
class InvoiceData {
    var id: Long = 0

    @SerializedName("link")
    var link: String = ""
}
