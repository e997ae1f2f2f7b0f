package com.syrino.android.app.managers

import com.syrino.android.BuildConfig

/** Facts about the installed app build. */
object AppUtil {
    /** The version name shown to users, e.g. "8.150.1". */
    @JvmStatic
    fun getVersion(): String = BuildConfig.VERSION_NAME

    /** The build number (version code). */
    @JvmStatic
    fun getBuildNumber(): Int = BuildConfig.VERSION_CODE

    /** The application id the app is installed under. */
    @JvmStatic
    fun getPackageName(): String = BuildConfig.APPLICATION_ID
}
