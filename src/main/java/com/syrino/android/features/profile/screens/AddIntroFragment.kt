package com.syrino.android.features.profile.screens

import com.syrino.android.ui.fragments.MBFragment

/**
 * The screen where a member writes their introduction post. [aiInteractionId] names the AI
 * interaction that drafted it, if any (rated once the post is saved); [saveInProgress] guards
 * against a second save while one runs.
 */
class AddIntroFragment : MBFragment() {
    var aiInteractionId: String? = null
    var saveInProgress = false
}
