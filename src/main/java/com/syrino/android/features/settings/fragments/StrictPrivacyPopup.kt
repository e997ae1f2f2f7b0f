package com.syrino.android.features.settings.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The popup a network with strict privacy shows a member who may not stay signed in to it; its
 * button signs out, once ([isSigningOut] guards repeated taps).
 */
class StrictPrivacyPopup : DialogFragment(), SubscriptionHandler {
    var isSigningOut = false

    /** Whether the terms screen was opened from this popup and not yet accepted. */
    var didShowTOSFragment = false

    /** Whether the navigator may leave this popup (only once the terms are accepted). */
    var canNavigate = false

    /** Which kind of strict-privacy notice this is (2 when not given). */
    val type: Int by lazy { ViewBindingProvider(this, 24)() as Int }

    /** The sign-out button: SwitchActionConsumer 17 signs out, ignoring taps while one runs. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { root ->
            root.addView(LegacyButtonComponent.create(R.string.sign_out, ButtonStyle.FILL_WHITE_NETWORK)
                .setOnClickListener { SwitchActionConsumer(this, 17).accept(it.model) }.createView(root))
        }

    @Suppress("UNCHECKED_CAST")
    fun <T> getArgumentSafe(key: String, default: T): T = arguments?.get(key) as T ?: default

    override fun getViewContext(): Context? = context

    override fun isViewAvailable(): Boolean = isAdded && view != null
}
