package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** A user token the REST API issued (sign-in, sign-up, MUAT resolution). */
data class UserTokenData(
    @SerializedName("token") val tokenString: String = "",
    @SerializedName("network_id") val networkId: Long = 0,
    @SerializedName("user_id") val userId: Long = 0,
) {
    val token: String
        get() = tokenString
}
