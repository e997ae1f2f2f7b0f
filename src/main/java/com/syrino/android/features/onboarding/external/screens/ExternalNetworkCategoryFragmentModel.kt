package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding

/** State of [ExternalNetworkCategoryFragment]: the categories offered and the step's footer. */
class ExternalNetworkCategoryFragmentModel {
    var categories: List<Category> = emptyList()
    /** Skip (Next once a category is ticked) moves the network creation on; Back leaves the step. */
    var footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        setNextButtonAsSkip()
        setOnNextClickHandler { ExternalOnboarding.navigator.currentStrategy.goForward() }
        setOnBackClickHandler { ExternalOnboarding.navigator.goBack() }
    }

    /** A category the person may select. */
    class Category(val name: String) {
        var isSelected = false
    }
}
