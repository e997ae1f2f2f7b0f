package com.syrino.android.features.onboarding.internal.component

import androidx.annotation.StringRes
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The member's membership state in one line (e.g. "Waiting for approval"). */
class MembershipStatusAtAGlanceModel(@StringRes val statusText: Int) : BaseComponentModel()
