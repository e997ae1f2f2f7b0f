package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An invite: its token and whether it waives the network's payment; empty when there is no token. */
class InviteData(
    @SerializedName("token") val token: String = "",
    @SerializedName("skip_network_payment") val skipNetworkPayment: Boolean = false,
) : Serializable {
    fun isEmpty(): Boolean = token.isEmpty()
}
