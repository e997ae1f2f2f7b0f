package com.syrino.android.features.camera.screens

import androidx.core.os.bundleOf
import com.syrino.android.ui.fragments.MBFragment

/**
 * The camera screen that takes a new avatar. [isExistingUser] says whether it is for a signed-in
 * member (true) rather than someone still creating a network.
 */
class CameraFragment : MBFragment() {

    companion object {
        private const val KEY_EXISTING_USER = "existing_user"

        /** The camera for a member's avatar; [isExistingUser] as above. */
        @JvmStatic
        fun createForExistingUser(isExistingUser: Boolean) =
            CameraFragment().apply { arguments = bundleOf(KEY_EXISTING_USER to isExistingUser) }
    }
}
