package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding

/** State of [ExternalNetworkCategoryFragment]: the categories offered and the step's footer. */
class ExternalNetworkCategoryFragmentModel {
    /** The categories of the network being created, filled from the API's onboarding data. */
    val categories: List<SelectableCategory> get() = ExternalOnboarding.networkRegistration.categories
    /** Skip (Next once a category is ticked) moves the network creation on; Back leaves the step. */
    var footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        setNextButtonAsSkip()
        setOnNextClickHandler { ExternalOnboarding.navigator.currentStrategy.goForward() }
        setOnBackClickHandler { ExternalOnboarding.navigator.goBack() }
    }
}
