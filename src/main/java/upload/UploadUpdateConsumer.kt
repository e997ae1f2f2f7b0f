/*
 * Casts each in-flight upload value to the type its kind expects and hands it to the matching
 * handler on the service. A value of the wrong type throws ClassCastException.
 */
package upload

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.features.media.services.VideoUploadService
import java.io.Serializable

// kind 0 forwards upload progress, any other kind forwards the upload command
class UploadUpdateConsumer<T : Any>(
    val service: VideoUploadService,
    val kind: Int,
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(value: T) {
        when (kind) {
            // Progress is passed on as-is, with no scaling or range check.
            0 -> service.onProgressUpdateHandler.accept(value as Int)
            else -> service.onCommandSetHandler.accept(value as Command<*>)
        }
    }
}
