package com.syrino.android.features.invite.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One level of the ambassador (referral) programme, as the REST API sends it: its name and reward. */
class AmbassadorLevel(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("reward") val reward: String? = null,
    @SerializedName("is_achieved") val isAchieved: Boolean = false,
) : Serializable
