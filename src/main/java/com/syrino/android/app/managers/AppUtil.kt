package com.syrino.android.app.managers

import android.os.Handler
import android.os.Looper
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

    /** Posts [task] to the main (UI) thread; it runs after the caller's current work. */
    @JvmStatic
    fun runOnUiThread(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }
}
