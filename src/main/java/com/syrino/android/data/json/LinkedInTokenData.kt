package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** A LinkedIn access token as LinkedIn's token endpoint sends it: the token and its lifetime in seconds. */
data class LinkedInTokenData(
    @SerializedName("access_token") val token: String = "",
    @SerializedName("expires_in") val expiresIn: Long = 0,
)
