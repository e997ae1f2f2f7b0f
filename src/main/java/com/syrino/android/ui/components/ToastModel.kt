package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A short message shown as a toast, optionally with an action the user can tap. */
class ToastModel(val message: CharSequence) : BaseComponentModel()
