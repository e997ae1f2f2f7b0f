package com.syrino.android.extensions

import java.time.OffsetDateTime

/**
 * How far (0 to 100 percent) a video's processing has got, estimated linearly from this creation
 * time (ISO-8601) to [predictedCompletionTime]; an unknown or unparseable time gives 0.
 */
fun String?.getEstimatedVideoProgressInPercent(predictedCompletionTime: String?): Double {
    val start = this?.let { runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull() } ?: return 0.0
    val end = predictedCompletionTime?.let { runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull() } ?: return 0.0
    if (end <= start) return 100.0
    return ((System.currentTimeMillis() - start) * 100.0 / (end - start)).coerceIn(0.0, 100.0)
}

/** The same estimate for a video uploaded at [updatedAt] and due at [predictedCompletionTime]. */
@JvmName("estimateVideoProgressInPercent")
fun getEstimatedVideoProgressInPercent(updatedAt: String?, predictedCompletionTime: String?): Double =
    updatedAt.getEstimatedVideoProgressInPercent(predictedCompletionTime)
