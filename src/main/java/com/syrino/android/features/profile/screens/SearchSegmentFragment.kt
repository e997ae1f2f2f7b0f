package com.syrino.android.features.profile.screens

import com.syrino.android.ui.fragments.MBFragment

/** The screen where a member picks a segment (e.g. a profile category); [saveInProgress] guards a running save. */
class SearchSegmentFragment : MBFragment() {
    var saveInProgress = false
}
