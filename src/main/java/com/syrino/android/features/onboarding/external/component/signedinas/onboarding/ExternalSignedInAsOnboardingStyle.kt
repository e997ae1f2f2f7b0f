package com.syrino.android.features.onboarding.external.component.signedinas.onboarding

import com.syrino.android.features.onboarding.external.component.signedinas.ExternalSignedInAsStyle

/** "Signed in as" in white, on the dark onboarding screens. */
class ExternalSignedInAsOnboardingStyle : ExternalSignedInAsStyle(android.R.color.white, android.R.color.white)
