package com.syrino.android.features.invite.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** State of the ambassador reward-status row; tapping it opens the member's level screen. */
class RewardStatusModel : BaseComponentModel()
