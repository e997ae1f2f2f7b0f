package com.syrino.android.features.about.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.fragments.MBFragment

/** The About Network screen: the current network's name and details. */
class AboutNetworkFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val network = Network.current()
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = getString(R.string.about_network_title, network.name) })
        }
    }

    companion object {
        /**
         * The screen, opened [fromOnboarding] or not and [asModal] or pushed; both are kept as
         * arguments for the screen's fuller version.
         */
        @JvmStatic
        fun create(fromOnboarding: Boolean, asModal: Boolean) = AboutNetworkFragment().apply {
            arguments = Bundle().apply {
                putBoolean("from_onboarding", fromOnboarding)
                putBoolean("as_modal", asModal)
            }
        }
    }
}
