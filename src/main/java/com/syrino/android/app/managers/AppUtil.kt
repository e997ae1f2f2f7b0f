package com.syrino.android.app.managers

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import com.syrino.android.BuildConfig
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/** Facts about the installed app build. */
object AppUtil {
    /** The system's download service. */
    @JvmStatic
    fun getDownloadService(): android.app.DownloadManager =
        MBApplication.getContext().getSystemService(android.content.Context.DOWNLOAD_SERVICE) as android.app.DownloadManager

    /** The version name shown to users, e.g. "8.150.1". */
    @JvmStatic
    fun getVersion(): String = BuildConfig.VERSION_NAME

    /** The build number (version code). */
    @JvmStatic
    fun getBuildNumber(): Int = BuildConfig.VERSION_CODE

    /** The app's name as the launcher shows it (sent in the video player's user agent). */
    @JvmStatic
    val appName: String
        get() = MBApplication.getContext().getString(R.string.app_name)

    /** The application id the app is installed under. */
    @JvmStatic
    fun getPackageName(): String = BuildConfig.APPLICATION_ID

    /** Opens [url] in the browser. */
    @JvmStatic
    fun launchBrowser(url: String) = launch(Uri.parse(url))

    /** Opens the maps app searching for [location]. */
    @JvmStatic
    fun launchMap(location: String) = launch(Uri.parse("geo:0,0?q=" + Uri.encode(location)))

    /** The device's location service. */
    @JvmStatic
    fun getLocationService(): LocationManager =
        MBApplication.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Opens the system settings page of this app (permissions, notifications). */
    @JvmStatic
    fun launchAppSettings() {
        MBApplication.getContext().startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens the store page of the app [packageName] (e.g. an app a meeting needs). */
    @JvmStatic
    fun launchPlayStorePage(packageName: String) = launch(Uri.parse("market://details?id=$packageName"))

    private fun launch(uri: Uri) {
        MBApplication.getContext().startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens the soft keyboard for [view] (which should hold the focus). */
    @JvmStatic
    fun showKeyboard(view: android.view.View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Hides the soft keyboard shown for [view]'s window. */
    @JvmStatic
    fun hideKeyboard(view: android.view.View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Hides the soft keyboard of the main activity, if it shows. */
    @JvmStatic
    fun hideKeyboard() {
        if (!MBApplication.hasMainActivity()) return
        val activity = MBApplication.getMainActivity()
        hideKeyboard(activity.currentFocus ?: activity.window.decorView)
    }

    /** Decodes the image at content or file [uri]; null when it cannot be read or is no image. */
    @JvmStatic
    fun loadLocalBitmap(uri: String): Bitmap? = try {
        MBApplication.getContext().contentResolver.openInputStream(Uri.parse(uri))?.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        Timber.w(e, "Could not load %s", uri)
        null
    }

    /** Closes the app-wide loading dialog, if one is showing. */
    @JvmStatic
    fun closeGlobalLoadingDialogs() = LoadingDialog.close()

    /** Posts [task] to the main (UI) thread; it runs after the caller's current work. */
    @JvmStatic
    fun runOnUiThread(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }

    /** Runs [task] on the UI thread after [delayMillis]. */
    @JvmStatic
    fun runAfterDelay(delayMillis: Long, task: Runnable) {
        Handler(Looper.getMainLooper()).postDelayed(task, delayMillis)
    }

    /** Opens the system share sheet with the post's link. */
    @JvmStatic
    fun launchShareCard(context: Context, card: PostCard) = launchShareCard(context, card.data.url)

    /** Opens the system share sheet with [link]. */
    @JvmStatic
    fun launchShareCard(context: Context, link: String?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
