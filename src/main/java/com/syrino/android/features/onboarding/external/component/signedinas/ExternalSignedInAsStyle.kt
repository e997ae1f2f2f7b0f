package com.syrino.android.features.onboarding.external.component.signedinas

import androidx.annotation.ColorRes

/** The colours of a "Signed in as" line: the text and the sign-out action. */
open class ExternalSignedInAsStyle(@ColorRes val textColorRes: Int = android.R.color.black, @ColorRes val actionColorRes: Int = android.R.color.black)
