package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.webui.WebUiNavigator
import java.io.Serializable

/** The prompts of a profile [fragment], by [kind]: 0 add an introduction, 1 the member's events, 2 add a bio. */
class ProfilePromptHandler(val fragment: ProfileFragment, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> FragmentNavigator.showFragment(AddIntroFragment())
            1 -> WebUiNavigator.inNetwork().custom(MNString.fromStringRes(R.string.events), "/members/${fragment.person.id}/events").show()
            else -> FragmentNavigator.showFragment(AddMiniBioFragment())
        }
    }
}
