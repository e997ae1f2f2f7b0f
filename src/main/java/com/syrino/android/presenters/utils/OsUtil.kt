package com.syrino.android.presenters.utils

import android.content.pm.PackageManager
import android.os.Environment
import com.syrino.android.contexts.MBApplication

/** Questions about the device's system. */
object OsUtil {
    /** Whether the app with [packageName] is installed on the device. */
    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean = try {
        MBApplication.getContext().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Whether the shared Downloads directory exists (or can be made). */
    @JvmStatic
    fun checkDownloadsDirectory(): Boolean =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).let { it.isDirectory || it.mkdirs() }
}
