/*
 * Delivers the outcome of a video upload to the service's matching handler, then stops the service
 * with the id carried in message.arg1. The value is cast to the type its kind expects, so a
 * mismatched value throws ClassCastException.
 */
package upload

import android.os.Message
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.services.VideoUploadService
import java.io.Serializable

// kind 0 handles an uploaded asset, any other kind handles an upload error
class UploadResultConsumer<T : Any>(
    val service: VideoUploadService,
    val message: Message,
    val kind: Int,
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(value: T) {
        when (kind) {
            0 -> {
                service.onSuccessHandler.accept(value as AssetData)
                // The handler runs before stopSelf, and both branches stop with the same arg1,
                // whether the upload succeeded or failed.
                service.stopSelf(message.arg1)
            }
            else -> {
                service.onErrorHandler.accept(value as CommandError)
                service.stopSelf(message.arg1)
            }
        }
    }
}
