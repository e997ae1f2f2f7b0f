package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData

/** The REST API's answer to creating a network: the new network and its owner (with a new user token). */
data class CommunityCreationData(
    @SerializedName("community") val community: NetworkData,
    @SerializedName("user") val user: UserData,
)
