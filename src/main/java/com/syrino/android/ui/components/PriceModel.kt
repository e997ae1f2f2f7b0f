package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of a price row (a plan's price) that a price component shows and hands back on a tap. */
open class PriceModel : BaseComponentModel()
