package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * How impressions are counted (from the app configuration): how often they are recorded (ms), the
 * share of a card that must be hidden or visible (percent), and how long an ad must be seen (ms).
 */
class ImpressionData(
    @JvmField @SerializedName("record_interval") val recordInterval: Long = 0,
    @JvmField @SerializedName("hidden_percentage") val hiddenPercentage: Double = 0.0,
    @JvmField @SerializedName("visible_percentage") val visiblePercentage: Double = 0.0,
    @JvmField @SerializedName("transition_time") val transitionTime: Long = 0,
)
