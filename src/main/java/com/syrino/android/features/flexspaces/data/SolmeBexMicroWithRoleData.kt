package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName

/** A space in brief with the user's role in it ("host", "moderator", "member"), as the REST API lists them. */
data class SolmeBexMicroWithRoleData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("role") val role: String? = null,
)
