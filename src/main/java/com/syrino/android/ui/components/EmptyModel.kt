package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of an [EmptyComponent]: nothing but the base state. */
class EmptyModel : BaseComponentModel()
