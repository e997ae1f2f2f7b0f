/*
 * Shows the name of one bought bundle. forBundle stores a slim copy holding only the id and name
 * under the "bundle" argument, and the bundle property is resolved lazily on first use, which
 * happens when the view is built.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import binding.ViewBindingProvider
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.ui.fragments.MBFragment

/** The products (spaces, courses) a bought bundle gives: opened from its row in "Your purchases". */
class SettingsProductsFragment : MBFragment() {

    /**
     * Lazy, so the provider first runs in onCreateView. The cast throws if it returns anything
     * other than BundleThinData.
     */
    val bundle: BundleThinData by lazy { ViewBindingProvider(this, 23)() as BundleThinData }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = bundle.name }

    companion object {
        @JvmStatic
        fun forBundle(bundle: PurchasedBundleData) = SettingsProductsFragment().apply {
            // Only the id and name are carried over from the purchased bundle.
            arguments = bundleOf("bundle" to BundleThinData(bundle.id, bundle.name))
        }
    }
}
