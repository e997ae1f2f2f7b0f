package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName

/** A link a network adds to its drawer: the [label] shown and the [url] opened. */
data class CustomLinkData(
    @SerializedName("label") val label: String = "",
    @SerializedName("url") val url: String = "",
)
