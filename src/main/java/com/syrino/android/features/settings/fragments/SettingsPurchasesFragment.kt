package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment

/** "Your purchases": the bundles the user holds, a cancelled one marked as ending. */
class SettingsPurchasesFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(inflater.context).apply { setText(R.string.your_purchases) })
        NetworkPresenter.getPurchasedBundles(this, { bundles ->
            bundles.forEach { bundle ->
                list.addView(TextView(list.context).apply {
                    text = if (bundle.isPendingCancellation) getString(R.string.purchase_ending_template, bundle.name) else bundle.name
                })
            }
        }, { error -> ToastUtil.showError(error) })
        return list
    }
}
