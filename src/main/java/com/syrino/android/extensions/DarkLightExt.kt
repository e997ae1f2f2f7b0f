package com.syrino.android.extensions

/** This value while the app shows in dark mode, else [light]. */
fun <T> T.ifDarkLight(light: T): T = ifDarkLight(this, light)
