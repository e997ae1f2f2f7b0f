package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName

/** The tax the REST API works out for a purchase, and whether the buyer's tax id is valid. */
class TaxData(
    @SerializedName("amount") val amount: Long = 0,
    @SerializedName("is_tax_id_valid") val isTaxIdValid: Boolean = false,
)
