package com.syrino.android.features.media.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AssetData
import java.io.File
import timber.log.Timber
import upload.UploadResultConsumer
import upload.UploadUpdateConsumer

/**
 * Uploads a video file (the start intent's [EXTRA_FILE_PATH]) to the server in the background.
 * Each start request becomes a message (start id in arg1); the upload reports its progress, its
 * [Command] and then the server's asset or the error to the handlers the starting screen sets,
 * and stops the service for that start id.
 */
class VideoUploadService : Service() {
    var onProgressUpdateHandler: MNConsumer<Int> = MNConsumer { Timber.d("Video upload at %d%%", it) }
    var onCommandSetHandler: MNConsumer<Command<*>> = MNConsumer { }
    var onSuccessHandler: MNConsumer<AssetData> = MNConsumer { Timber.d("Video uploaded: %s", it.name) }
    var onErrorHandler: MNConsumer<CommandError> = MNConsumer { Timber.w("Video upload failed: %s", it.message) }

    private val handler = Handler(Looper.getMainLooper()) { message -> upload(message); true }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handler.sendMessage(handler.obtainMessage(0, startId, 0, intent?.getStringExtra(EXTRA_FILE_PATH)))
        return START_NOT_STICKY
    }

    private fun upload(message: Message) {
        val done = Message.obtain(message)
        NetworkPresenter.uploadVideoAsset(null, File(message.obj as String), UploadUpdateConsumer(this, 0), UploadUpdateConsumer(this, 1),
            UploadResultConsumer(this, done, 0), UploadResultConsumer(this, done, 1))
    }

    companion object {
        const val EXTRA_FILE_PATH = "file_path"
    }
}
