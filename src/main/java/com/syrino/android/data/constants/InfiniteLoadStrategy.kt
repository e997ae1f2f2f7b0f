package com.syrino.android.data.constants

/** Which way a paged list loads more: only newer pages (FORWARD) or both older and newer (BOTH). */
enum class InfiniteLoadStrategy { FORWARD, BOTH }
