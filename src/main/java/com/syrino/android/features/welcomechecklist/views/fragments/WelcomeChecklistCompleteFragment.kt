package com.syrino.android.features.welcomechecklist.views.fragments

import checklist.ViewBindingLambda
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.MBFragment

/** "Checklist complete": the screen shown when every welcome step is done; its button runs [onCompleteAction]. */
class WelcomeChecklistCompleteFragment : MBFragment() {
    /** The "dismiss" argument ([ViewBindingLambda] 2), or an action that does nothing. */
    val onDismiss by lazy { ViewBindingLambda(this, 2)() as MNAction }

    /** What the "done" button does: by default, leave the screen and run [onDismiss]. */
    var onCompleteAction = MNOptional<MNAction>(MNAction { FragmentNavigator.handleBackPressed(); MNCallback.safeInvoke(onDismiss) })
}
