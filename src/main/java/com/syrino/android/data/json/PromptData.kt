package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.time.TimeKeeper

/**
 * A prompt shown in a feed (e.g. an advertisement), with the time it has been on screen: each
 * stretch from [setStartImpressionTime] to [setEndImpression] adds to its impression delta.
 */
class PromptData(
    @SerializedName("prompt_type") val promptType: String = "",
    @JvmField @SerializedName("advertisement_id") var advertisementId: String? = null,
) {
    @Transient private var impressionStart = 0L
    @Transient private var impressionTotal = 0L

    fun isAnyType(vararg types: String) = promptType in types

    /** The prompt came on screen at [millis] (ignored while it already is). */
    fun setStartImpressionTime(millis: Long) {
        if (impressionStart == 0L) impressionStart = millis
    }

    /** The prompt left the screen: the time since it came on is added to its delta. */
    fun setEndImpression() {
        if (impressionStart == 0L) return
        impressionTotal += TimeKeeper.getInstance().serverTimeMillis - impressionStart
        impressionStart = 0L
    }

    /** How long (ms) the prompt has been on screen in all, the current stretch included. */
    fun getImpressionDelta(): Long =
        impressionTotal + if (impressionStart == 0L) 0 else TimeKeeper.getInstance().serverTimeMillis - impressionStart
}
