package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel

/** State of [ExternalNetworkCategoryFragment]: the categories offered and the step's footer. */
class ExternalNetworkCategoryFragmentModel {
    var categories: List<Category> = emptyList()
    var footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel()

    /** A category the person may select. */
    class Category(val name: String) {
        var isSelected = false
    }
}
