package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One step of an in-app membership request (e.g. "Host approval"), and whether it is done. */
class InternalMembershipStatusStepModel(val title: String, val isDone: Boolean) : BaseComponentModel()
