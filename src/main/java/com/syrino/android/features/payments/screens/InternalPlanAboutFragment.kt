package com.syrino.android.features.payments.screens

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A bundle's plan-about screen: the bundle's name as title and a join button for each of its
 * plans. Joining runs the purchase flow ([PaymentController.beginPaymentFlow]); only a purchase the
 * server accepts gets the user in.
 */
class InternalPlanAboutFragment : BaseAboutPlanFragment() {

    private val bundle: BundleData
        get() = requireArguments().getSerializable(ARG_BUNDLE) as BundleData

    /** The space whose plans these are (the current network). */
    val space get() = Network.current()

    /** The segment the plan's members list is narrowed to (all members when null). */
    var presenceFilterID: Long? = null

    override fun onSetupComponents() {
        val title = TitleModel.createFor(this).apply { setTitle(bundle.name) }
        addHeaderComponent(TitleComponent(title))
        bundle.plans.forEach { plan ->
            addBodyComponent(LegacyButtonComponent(LegacyButtonModel().apply { setTitle(R.string.plan_about_join) })
                .setOnClickListener {
                    PaymentController.beginPaymentFlow(this, lifecycleScope, bundle, plan) { FragmentNavigator.handleBackPressed() }
                })
        }
    }

    companion object {
        private const val ARG_BUNDLE = "bundle"

        @JvmStatic
        fun create(bundle: BundleData) = InternalPlanAboutFragment().apply { arguments = bundleOf(ARG_BUNDLE to bundle) }
    }
}
