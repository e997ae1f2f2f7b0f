package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A running step's progress (percent) with a Cancel button running [onCancel]. */
class CancelProgressModel(var progress: Int, val onCancel: () -> Unit) : BaseComponentModel()
