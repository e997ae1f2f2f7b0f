package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.ui.fragments.MBFragment

/** The products (spaces, courses) a bought bundle gives: opened from its row in "Your purchases". */
class SettingsProductsFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = requireArguments().getString(KEY_NAME) }

    companion object {
        private const val KEY_ID = "bundle_id"
        private const val KEY_NAME = "bundle_name"

        @JvmStatic
        fun forBundle(bundle: PurchasedBundleData) = SettingsProductsFragment().apply {
            arguments = bundleOf(KEY_ID to bundle.id, KEY_NAME to bundle.name)
        }
    }
}
