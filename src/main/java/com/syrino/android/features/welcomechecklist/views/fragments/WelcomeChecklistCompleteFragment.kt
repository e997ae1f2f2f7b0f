package com.syrino.android.features.welcomechecklist.views.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.MBFragment

/** "Checklist complete": the screen shown when every welcome step is done; its button runs [onCompleteAction]. */
class WelcomeChecklistCompleteFragment : MBFragment() {
    /** What the "done" button does: by default, leave the screen. */
    var onCompleteAction = MNOptional<MNAction>(MNAction { FragmentNavigator.handleBackPressed() })
}
