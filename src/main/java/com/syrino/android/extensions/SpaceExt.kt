package com.syrino.android.extensions

import com.syrino.android.data.json.finance.BundleData

/** Whether the space is there and runs a course. */
fun BundleData.AssociatedSpace?.hasCourse(): Boolean = this?.hasCourse == true
