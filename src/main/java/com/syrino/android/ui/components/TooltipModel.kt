package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a [TooltipComponent]: where its arrow points (x within its container) and whether it shows. */
class TooltipModel : BaseComponentModel() {
    var xPosition = 0
        private set

    fun setXPosition(x: Int) = apply { xPosition = x }}
