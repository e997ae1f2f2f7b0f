package com.syrino.android.features.onboarding.external.component

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The header of an onboarding step: a small super title, the title and a sub title. */
class ExternalOnboardingHeaderModel : BaseComponentModel() {
    @set:JvmName("assignSuperTitle")
    var superTitle: MNString = MNString.EMPTY
    var title: MNString = MNString.EMPTY
    @set:JvmName("assignSubTitle")
    var subTitle: MNString = MNString.EMPTY

    fun setSuperTitle(text: MNString) = apply { superTitle = text; markDirty() }

    fun setSubTitle(text: MNString) = apply { subTitle = text; markDirty() }
}
