package com.syrino.android.features.welcomechecklist.views.dialogs

import android.content.Context
import android.content.DialogInterface
import checklist.ViewBindingLambda
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.MBDialog

/** "Checklist complete" shown as a dialog; when it is dismissed it runs its "dismiss" argument ([ViewBindingLambda] 1). */
class WelcomeChecklistCompleteDialog : MBDialog(), SubscriptionHandler {
    /** The "dismiss" argument, or an action that does nothing. */
    val onDismiss by lazy { ViewBindingLambda(this, 1)() as MNAction }

    @Suppress("UNCHECKED_CAST")
    fun <T> getArgumentSafe(key: String, default: T): T = arguments?.get(key) as T ?: default

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        MNCallback.safeInvoke(onDismiss)
    }

    override fun getViewContext(): Context? = context

    override fun isViewAvailable(): Boolean = isAdded && view != null
}
