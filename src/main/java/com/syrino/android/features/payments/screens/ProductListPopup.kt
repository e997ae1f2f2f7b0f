package com.syrino.android.features.payments.screens

import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Lists the products of [bundle]; choosing [plan] buys it or, for a free or non-paid bundle, joins it.
 * The title's button ("Buy", or "Join") hands itself to [OnboardingCallback] 25; a tap on a plan's row chooses it.
 */
class ProductListPopup : FullComponentFragment() {
    lateinit var bundle: BundleData
    lateinit var plan: PlanData

    override fun onSetupComponents() {
        val joins = bundle.isNonpaid || bundle.isFree
        val button = ButtonGutterModel(MNString.fromStringRes(if (joins) R.string.join else R.string.buy), null)
        button.onClickHandler = { OnboardingCallback(this, 25).accept(button) }
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(bundle.name); setPrimaryRightButton(button) }))
        val rows = bundle.plans.map { TextModel() }
        fun mark() = rows.forEachIndexed { index, row ->
            val id = bundle.plans[index].id
            row.setText(MNString.fromStringRes(if (id == plan.id) R.string.product_plan_chosen_template else R.string.product_plan_template, id))
            row.markDirty()
        }
        rows.forEachIndexed { index, row ->
            row.onClickHandler = { plan = bundle.plans[index]; mark() }
            addBodyComponent(TextComponent(row))
        }
        mark()
    }

    companion object {
        /** The product list of [bundle], its first plan chosen. */
        @JvmStatic
        fun create(bundle: BundleData) = ProductListPopup().also { it.bundle = bundle; it.plan = bundle.plans.first() }
    }
}
