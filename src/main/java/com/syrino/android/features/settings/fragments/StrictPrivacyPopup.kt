package com.syrino.android.features.settings.fragments

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The popup a network with strict privacy shows a member who may not stay signed in to it; its
 * button signs out, once ([isSigningOut] guards repeated taps).
 */
class StrictPrivacyPopup : DialogFragment(), SubscriptionHandler {
    var isSigningOut = false

    override fun getViewContext(): Context? = context

    override fun isViewAvailable(): Boolean = isAdded && view != null
}
