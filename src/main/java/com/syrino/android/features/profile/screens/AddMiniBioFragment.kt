package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.MBFragment

/** The screen where a member edits their short bio; [saveInProgress] guards a running save. */
class AddMiniBioFragment : MBFragment() {
    var saveInProgress = false

    /** Leaves the screen. */
    fun close() = FragmentNavigator.handleBackPressed()
}
