package com.syrino.android.data.json.finance

/** A country offered for the billing address: its ISO code and display name. */
data class BillingCountryData(
    val countryCode: String? = null,
    val countryName: String? = null
)
