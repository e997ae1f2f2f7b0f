package com.syrino.android.features.media

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import timber.log.Timber

/** Downloads shared files (attachments) to the device's Downloads folder. */
object AssetHandler {
    /** Hands [asset] to the system download manager, which fetches it in the background with a notification. */
    @JvmStatic
    fun downloadFileInBackground(asset: AssetData) {
        Timber.d("Downloading %s", asset.assetUrl)
        val request = DownloadManager.Request(Uri.parse(asset.assetUrl))
            .setTitle(asset.name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, asset.name)
        (MBApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
