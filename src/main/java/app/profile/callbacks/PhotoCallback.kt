package app.profile.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import java.io.Serializable

/** The camera came back (with the photo file, or empty): the photo step takes it. */
class PhotoCallback(val model: ExternalProfilePhotoFragmentModel, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(photo: Any?) = model.onPhotoTaken(photo)
}
