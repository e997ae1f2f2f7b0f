package com.syrino.android.features.onboarding.external.data

import com.google.gson.annotations.SerializedName

/** One question a network asks people who want to join (screening). */
data class ExternalScreeningQuestionData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("question") val question: String? = null,
) : java.io.Serializable
