package com.syrino.android.data.constants

/** How an image fills its box: wholly inside it (FIT) or covering it, cut at the edges (CROP). */
enum class ImageScale { FIT, CROP }
