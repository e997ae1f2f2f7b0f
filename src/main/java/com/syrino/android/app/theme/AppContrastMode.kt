package com.syrino.android.app.theme

/** Whether a screen is drawn light or dark. */
enum class AppContrastMode { LIGHT, DARK }

/** The contrast mode a screen is always drawn in, whatever the app's. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class LocalContrastMode(val value: AppContrastMode)
