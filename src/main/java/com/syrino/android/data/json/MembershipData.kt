package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** A user's membership in a space as the REST API sends it: their role there ("host", "moderator", "member"). */
data class MembershipData(@SerializedName("role") val role: String? = null)
