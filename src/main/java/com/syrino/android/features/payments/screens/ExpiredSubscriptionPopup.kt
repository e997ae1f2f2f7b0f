/*
 * Shows an expired-subscription notice for a space: a title, a message naming the space, and a
 * Renew button that opens the member's purchases with an empty action. The space must be set
 * before components are set up, which create does. A popup built any other way fails on the
 * lateinit read. Update intents delivered to this screen go to OnboardingCallback.
 */
package com.syrino.android.features.payments.screens

import android.content.Intent
import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Tells the member their subscription to [space] expired and offers to renew it: "Renew" opens their purchases;
 * a paid renewal there ("Key::payment_success" left for this screen) opens the space ([OnboardingCallback] 24).
 */
class ExpiredSubscriptionPopup : FullComponentFragment() {
    /**
     * Reading this before it has been set throws UninitializedPropertyAccessException.
     */
    lateinit var space: OwnableSpace

    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this)))
        // The space's name fills the expired-subscription template.
        addBodyComponent(TextComponent.create(MNString.fromStringRes(R.string.subscription_expired_template, space.name), TextStyle.TEXT_STYLE_3_REGULAR))
        addBodyComponent(LegacyButtonComponent(LegacyButtonModel().apply { setTitle(R.string.renew) })
            .setOnClickListener { PaymentController.launchPurchases(RxUtil.getEmptyAction()) })
    }

    /**
     * Each update intent is passed on unchanged; this screen does no checking of its own.
     */
    override fun onUpdateFragmentView(intent: Intent) = OnboardingCallback(this, 24).accept(intent)

    companion object {
        // JvmStatic lets Java callers call create on the class itself.
        @JvmStatic
        fun create(space: OwnableSpace) = ExpiredSubscriptionPopup().also { it.space = space }
    }
}
