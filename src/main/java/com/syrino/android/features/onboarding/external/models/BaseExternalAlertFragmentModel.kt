package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model of an onboarding alert: a titled header, a section title and description, and one or
 * two call-to-action buttons in place of the Back / Next footer.
 */
abstract class BaseExternalAlertFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseExternalOnboardingComponentFragmentModel(subscriptionHandler) {
    abstract val title: MNString
    abstract val sectionTitle: MNString
    abstract val sectionDescription: MNString
    abstract val primaryCallToActionModel: ExternalCallToActionModel
    abstract val secondaryCallToActionModel: ExternalCallToActionModel?

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        model.title = title
    }

    override val footerModel: ExternalOnboardingFooterModel? get() = null
}
