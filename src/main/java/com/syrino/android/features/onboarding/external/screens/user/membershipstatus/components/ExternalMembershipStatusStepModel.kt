package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One step towards membership (e.g. "Answer the questions"), and whether it is done. */
class ExternalMembershipStatusStepModel(val title: String, val isDone: Boolean) : BaseComponentModel()
