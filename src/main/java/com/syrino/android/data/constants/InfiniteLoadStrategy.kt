package com.syrino.android.data.constants

/** Which way an infinite list loads more items as it is scrolled. */
enum class InfiniteLoadStrategy {
    FORWARD,
    BOTH,
}
