package com.syrino.android.extensions

import kotlin.math.abs

/** True when this value is zero up to rounding noise (within one millionth). */
fun Double.isApproxZero(): Boolean = abs(this) < 1e-6
