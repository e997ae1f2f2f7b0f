package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.onboarding.callbacks.ResultCallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.ui.fragments.MBFragment

/** "Your purchases": the bundles the user holds, a cancelled one marked as ending. */
class SettingsPurchasesFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(inflater.context).apply { setText(R.string.your_purchases) })
        val show = MNConsumer<Any?> { bundles ->
            (bundles as List<*>).filterIsInstance<PurchasedBundleData>().forEach { bundle ->
                list.addView(TextView(list.context).apply {
                    text = if (bundle.isPendingCancellation) getString(R.string.purchase_ending_template, bundle.name) else bundle.name
                })
            }
        }
        // A list that cannot be fetched shows as no purchases (ResultCallbackConsumer 5).
        NetworkPresenter.getPurchasedBundles(this, { show.accept(it) }, ResultCallbackConsumer(5, show))
        return list
    }
}
