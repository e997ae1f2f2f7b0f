package com.syrino.android.app.component.fancyspinner

/** Where a [FancySpinnerModel] is: still, spinning, or done (its check mark shown). */
enum class FancySpinnerState { IDLE, SPINNING, CHECKED }
