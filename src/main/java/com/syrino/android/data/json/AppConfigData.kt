package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** The app configuration the REST API sends (`configurations/android`). */
data class AppConfigData(
    @SerializedName("report_problem_link") val reportProblemLink: String? = null,
    @SerializedName("impression_data") val impressionData: ImpressionData? = null,
)
