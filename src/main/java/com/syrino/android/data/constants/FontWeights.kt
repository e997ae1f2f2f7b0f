package com.syrino.android.data.constants

/** The font weights the app's texts are set in. */
enum class FontWeights {
    Regular,
    Bold,
}
