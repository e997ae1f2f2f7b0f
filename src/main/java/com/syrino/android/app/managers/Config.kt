package com.syrino.android.app.managers

import com.syrino.android.BuildConfig

/** The app's build-wide switches. */
object Config {
    /** Debug tools (maintenance-mode switch, request logging) are on only in debug builds. */
    @JvmStatic
    fun isDebug(): Boolean = BuildConfig.DEBUG || BuildConfig.IS_DEBUG

    /** The horizontal middle of the screen, in pixels. */
    @JvmStatic
    fun getScreenWidthMiddle(): Int = android.content.res.Resources.getSystem().displayMetrics.widthPixels / 2
}
