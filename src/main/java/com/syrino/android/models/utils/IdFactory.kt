package com.syrino.android.models.utils

import java.util.concurrent.atomic.AtomicInteger

/** Hands out ids that must not repeat while the app runs. */
object IdFactory {
    private val activityResultRequestCode = AtomicInteger(0x100)

    /** A new request code for an activity started for its result (within the 16 bits Android allows). */
    @JvmStatic
    fun generateActivityResultRequestCode(): Int =
        activityResultRequestCode.getAndUpdate { if (it >= 0xFFFF) 0x100 else it + 1 }
}
