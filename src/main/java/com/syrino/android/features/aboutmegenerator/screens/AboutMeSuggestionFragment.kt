package com.syrino.android.features.aboutmegenerator.screens

import com.syrino.android.ui.fragments.MBFragment

/** The screen where AI suggests an "About me" text; a new suggestion is not asked for while one is pending. */
class AboutMeSuggestionFragment : MBFragment() {
    /** A suggestion request is under way. */
    var isRequestPending = false
}
