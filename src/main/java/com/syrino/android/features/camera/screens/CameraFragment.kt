package com.syrino.android.features.camera.screens

import com.syrino.android.ui.fragments.MBFragment

/** The screen that takes or picks a member's new avatar photo (its flow comes with the camera callbacks' area). */
class CameraFragment : MBFragment() {
    companion object
}
